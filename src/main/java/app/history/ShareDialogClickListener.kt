/*
 * Handles the confirm button of the share-or-save dialog on the result activity. The options
 * dialog and popup are always closed first, then the checked radio button decides. Share closes
 * the share popup and shares the item on IO. Save asks for storage permission and hands the answer
 * to PopupVisibilityListener. With neither button checked, only the closing happens.
 */
package app.history

import android.util.Log
import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission

class ShareDialogClickListener(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val dialog: Dialog,
    private val scanData: HistoryModel,
    private val isSaved: Boolean?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.optionsDialog?.dismiss()
        activity.optionsPopup?.dismiss()
        // Share is checked before save, so if both were checked, share wins.
        if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
            try {
                activity.sharePopup?.dismiss()
                activity.optionsPopup?.dismiss()
                // Sharing writes data, so it runs on IO rather than on the click thread.
                CoroutineScope(Dispatchers.IO).launch {
                    ShareItemCoroutine3(activity, scanData, isSaved).share()
                }
            } catch (e: Exception) {
                Log.e("TAG", "shareQRData: $e")
            }
        } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked) {
            // canClickNow stops a quick second tap from starting a second permission request.
            if (canClickNow()) {
                try {
                    activity.requestStoragePermission(
                        PopupVisibilityListener(activity, scanData, isSaved)
                    )
                } catch (e: Exception) {
                    Log.e("TAG", "saveCSV: $e")
                }
            }
        }
    }
}
