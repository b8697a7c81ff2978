package app.createqr.adapter

import android.view.View
import app.dialogs.popupWindow
import app.dialogs.popupWindowAlt
import app.model.HistoryModel

internal class ShareQrClickListener(
    private val owner: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val compactMode: Boolean,
    private val includeHeader: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val b = owner
        val c = historyModel
        val d = compactMode
        val f = includeHeader

        // Both shared popups are dismissed before createShareMenu is passed on. Any exception is
        // logged with "shareQRData: " and not rethrown.
        try {
            popupWindowAlt?.dismiss()
            popupWindow?.dismiss()
            ng.e_2.b(ng.g0_2.a(ng.t0_2.c), null, {
                createShareMenu(b, c, d, f)
            }, 3)
        } catch (e: Exception) {
            androidx.appcompat.widget.d1_2.b(androidx.appcompat.widget.c1_2.b("shareQRData: ", e), Unit, "TAG")
        }
    }
}
