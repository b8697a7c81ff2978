package app.history

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.d1_2
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.dialogs.AppUtils
import app.model.HistoryModel
import ng.e_2
import ng.g0_2
import ng.t0_2

class ExportOptionsClickListener(
    val activity: UpdatedScannedBarcodeInfoActivity,
    val dialog: Dialog,
    val data: HistoryModel,
    val favourite: Boolean?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = activity
        val dialog = dialog
        val data = data
        val favourite = favourite
        // Both dialogs close first; the checked radio button picks the action, and with neither
        // checked nothing more happens.
        activity.optionsDialog?.dismiss()
        activity.morePopup?.dismiss()
        if ((dialog.findViewById<View>(R.id.shareRadioBtn) as RadioButton).isChecked) {
            try {
                activity.exportPopup?.dismiss()
                activity.morePopup?.dismiss()
                e_2.b(g0_2.a(t0_2.c), null, ShareItemCoroutine2(activity, data, favourite, null), 3)
            } catch (e: Exception) {
                d1_2.b(c1_2.b("shareQRData: ", e), Unit, "TAG")
            }
        } else if ((dialog.findViewById<View>(R.id.saveRadioBtn) as RadioButton).isChecked) {
            // Saving runs only when AppUtils.canPerformAction() allows it and goes through the
            // storage permission check; failures are logged, not rethrown.
            if (AppUtils.canPerformAction()) {
                try {
                    AppUtils.checkStoragePermission(activity, SaveOptionHandler(activity, data, favourite))
                } catch (e: Exception) {
                    d1_2.b(c1_2.b("saveCSV: ", e), Unit, "TAG")
                }
            }
        }
    }
}
