/*
 * Acts on the choice made in QrCodeActivity's share-or-save dialog for one history entry. It first
 * dismisses the activity's dialog and submenu popup, then reads the radio buttons of the passed
 * dialog. Share is checked first and starts QrShareCoroutine on the IO dispatcher. Otherwise, save
 * asks for storage permission with QrCodeDismissLambda as the follow-up. If neither is checked,
 * the click only dismisses.
 */
package app.listeners

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.util.Log
import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

class ShareSaveOptionsListener(val activity: QrCodeActivity, val dialog:Dialog, val historyModel: HistoryModel?, val movedToTop: Boolean?): View.OnClickListener {
    override fun onClick(view: View) {
        val activity = activity
        val dialog = dialog
        val historyModel = historyModel
        val movedToTop = movedToTop
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
        if (activity.subMenuPopup != null) {
            activity.subMenuPopup!!.dismiss()
        }
        if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
            try {
                // The options popup is closed only on the share path; the save path leaves it as
                // it is.
                if (activity.optionsPopup != null) {
                    activity.optionsPopup!!.dismiss()
                }
                if (activity.subMenuPopup != null) {
                    activity.subMenuPopup!!.dismiss()
                }
                CoroutineScope(Dispatchers.IO).launch { QrShareCoroutine(
                    activity,
                    historyModel,
                    movedToTop
                ).invokeSuspend() }
            } catch (e: Exception) {
                Log.e("TAG", "shareQRData: " + e)
            }
        } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked) {
            // The save path does nothing unless canClickNow() returns true.
            if (canClickNow()) {
                try {
                    activity.requestStoragePermission(QrCodeDismissLambda(activity, historyModel, movedToTop))
                } catch (e: Exception) {
                    Log.e("TAG", "saveCSV: " + e)
                }
            }
        }
    }
}
