package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import app.model.HistoryModel
import ng.e_2
import ng.g0_2
import ng.t0_2

class QrCodeDismissLambda(
    val activity: QrCodeActivity,
    val model: HistoryModel?,
    val enabled: Boolean?,
) : (Boolean) -> Unit {
    /**
     * A false result does nothing. True closes both popups, then launches SaveResultCoroutine with
     * the model and the enabled flag.
     */
    override fun invoke(result: Boolean) {
        if (result) {
            activity.popupWindow?.dismiss()
            activity.popupWindowAlt?.dismiss()
            val scope = g0_2.a(t0_2.c)
            e_2.b(
                scope,
                null,
                SaveResultCoroutine(activity, model, enabled),
                3,
            )
        }
    }
}
