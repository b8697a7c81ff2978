package app.history

import android.view.View
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.d1_2
import app.model.HistoryModel
import ng.e_2
import ng.g0_2
import ng.t0_2

class ShareClickListener(
    val owner: ScannedBarcodeInfoFragment,
    val data: HistoryModel,
    val favourite: Boolean?,
    val shareFlag: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val owner = owner
        val data = data
        val favourite = favourite
        val shareFlag = shareFlag
        try {
            owner.exportPopup?.dismiss()
            owner.morePopup?.dismiss()
            // Both popups close before the share work is handed to e_2.b; any exception is logged
            // under "TAG" and does not leave onClick.
            e_2.b(g0_2.a(t0_2.c), null, ScannedBarcodeInfoFragment.ShareItemAction(owner, data, favourite, shareFlag, null), 3)
        } catch (e: Exception) {
            d1_2.b(c1_2.b("shareQRData: ", e), Unit, "TAG")
        }
    }
}
