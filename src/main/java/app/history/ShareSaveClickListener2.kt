/*
 * Handles the confirm click of a share-or-save dialog for one history entry. Open popups are
 * dismissed first, and then the checked radio button picks the action. Sharing runs shareItem on a
 * new IO coroutine. Saving goes ahead only when canClickNow allows it, and it asks for storage
 * permission, passing a DismissPopupsAction built from the same owner, entry and flag.
 */
package app.history

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.RadioButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission

class ShareSaveClickListener2(
    private val owner: ScannedBarcodeInfoFragment,
    private val dialog: Dialog,
    private val entry: HistoryModel,
    private val flag: Boolean?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.shareDialog?.dismiss()
        owner.popupWindow?.dismiss()
        if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
            try {
                owner.secondPopupWindow?.dismiss()
                owner.popupWindow?.dismiss()
                // launch returns at once, so the surrounding catch covers only the dismissals and
                // the launch, not failures inside shareItem.
                CoroutineScope(Dispatchers.IO).launch {
                    shareItem(owner, entry, flag)
                }

            } catch (e: Exception) {
                Log.e("TAG", "shareQRData: $e")
            }

        } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked && canClickNow()) {
            try {
                owner.appContext?.let { it.requestStoragePermission(DismissPopupsAction(owner, entry, flag)) }


            } catch (e: Exception) {
                Log.e("TAG", "saveCSV: $e")
            }
        }
    }
}
