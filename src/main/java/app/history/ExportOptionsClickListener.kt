/*
 * Handles the confirm click of an export dialog. It first closes the activity's options and more
 * popups, then checks which radio button in the dialog is selected. Share closes the export popup
 * and runs ShareItemCoroutine2 on an IO coroutine. Save passes a SaveOptionHandler to
 * requestStoragePermission. If neither radio button is checked, the click only closes the popups.
 */
package app.history

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
        activity.optionsDialog?.dismiss()
        activity.morePopup?.dismiss()
        if ((dialog.findViewById<View>(R.id.shareRadioBtn) as RadioButton).isChecked) {
            try {
                activity.exportPopup?.dismiss()
                activity.morePopup?.dismiss()
                // The coroutine scope is not tied to any lifecycle, so sharing goes on after the
                // dialog closes. The catch covers only exceptions thrown while launching, not
                // those raised inside the coroutine.
                CoroutineScope(Dispatchers.IO).launch { ShareItemCoroutine2(activity, data, favourite).invoke() }
            } catch (e: Exception) {
                Log.e("TAG", "shareQRData: " + e.message)
            }
        } else if ((dialog.findViewById<View>(R.id.saveRadioBtn) as RadioButton).isChecked) {
            // Saving runs only when canClickNow() allows it and goes through the
            // storage permission check; failures are logged, not rethrown.
            if (canClickNow()) {
                try {
                    activity.requestStoragePermission(SaveOptionHandler(activity, data, favourite))
                } catch (e: Exception) {
                    Log.e("TAG", "saveCSV: " + e.message)
                }
            }
        }
    }
}
