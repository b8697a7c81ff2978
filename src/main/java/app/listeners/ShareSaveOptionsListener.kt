package app.listeners

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

/**
 * Handles the dialog's confirm tap. Open popups are closed first, then share or save runs
 * depending on the checked radio button. If neither is checked, nothing more happens.
 */
class ShareSaveOptionsListener(val activity: QrCodeActivity, val dialog:Dialog, val historyModel: HistoryModel?, val movedToTop: Boolean?): View.OnClickListener {
    override fun onClick(view: View) {
        val activity = activity
        val dialog = dialog
        val historyModel = historyModel
        val movedToTop = movedToTop
        val companion = QrCodeActivity.initialValue
        if (activity.subOptionsDialog != null) {
            activity.subOptionsDialog!!.dismiss()
        }
        if (activity.actionsPopup != null) {
            activity.actionsPopup!!.dismiss()
        }
        if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
            try {
                if (activity.optionsPopup != null) {
                    activity.optionsPopup!!.dismiss()
                }
                if (activity.actionsPopup != null) {
                    activity.actionsPopup!!.dismiss()
                }
                // Exceptions thrown while starting the share are logged under "TAG" and not
                // rethrown.
                ng.e_2.b(ng.g0_2.a(ng.t0_2.c), null, applyEditWatcher(
                    activity,
                    historyModel,
                    movedToTop,
                    null
                ), 3)
            } catch (e: Exception) {
                androidx.appcompat.widget.d1_2.b(androidx.appcompat.widget.c1_2.b("shareQRData: ", e), Unit, "TAG")
            }
        } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked) {
            // Save proceeds only when canClickNow() returns true. The value built by
            // updateFeatureFlags is handed to requestStoragePermission.
            if (canClickNow()) {
                try {
                    requestStoragePermission(activity,updateFeatureFlags(activity, historyModel, movedToTop))
                } catch (e: Exception) {
                    androidx.appcompat.widget.d1_2.b(androidx.appcompat.widget.c1_2.b("saveCSV: ", e), Unit, "TAG")
                }
            }
        }
    }
}
