/*
 * Handles the confirm tap on a dialog that offers share and save radio buttons. It first closes
 * the owner's open popups and then checks which button is selected. Share starts
 * ScannedInfoShareAction on an IO coroutine. Save asks the host for storage permission and passes
 * along a DismissPopupsAction. If neither button is checked, only the dismissals happen.
 */
package app.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.util.Log
import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.model.HistoryModel

class ShareSaveClickListener(
    val owner: ScannedBarcodeInfoFragment,
    val dialog: Dialog,
    val data: HistoryModel?,
    val flag: Boolean?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        handleClick(
            owner,
            dialog,
            data,
            flag
        )
    }


    private fun handleClick(
        owner: ScannedBarcodeInfoFragment,
        dialog: Dialog,
        data: HistoryModel?,
        flag: Boolean?
    ) {
        // These popups are dismissed whichever option is chosen, even when no radio button is
        // checked.
        owner.optionsDialog?.dismiss()
        owner.optionsPopup?.dismiss()

        // Both radio ids must exist in this dialog's layout, or the call to isChecked throws.
        if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
            try {
                owner.subOptionsPopup?.dismiss()
                owner.optionsPopup?.dismiss()


                // The try only covers starting the coroutine, because launch returns at once. A
                // null data throws at data!! inside the coroutine, out of reach of this catch.
                CoroutineScope(Dispatchers.IO).launch {
                    ScannedInfoShareAction(
                        owner,
                        data!!,
                        flag
                    ).invokeSuspend()
                }

            } catch (e: Exception) {
                Log.e("TAG", "shareQRData: $e")
            }
        } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked) {

            // Nothing happens unless canClickNow returns true.
            if (canClickNow()){
                try {
                    // With a null hostContext, nothing is requested. Here data!! runs inside the
                    // try, so a null data is caught and logged below.
                    owner.hostContext?.let {
                        it.requestStoragePermission(
                            DismissPopupsAction(owner, data!!, flag)
                        )
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "saveCSV: $e")
                }
            }
        }

    }
}
