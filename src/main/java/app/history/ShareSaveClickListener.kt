package app.history

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.d1_2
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
        // Both popups are closed before the choice is read, whichever radio button is checked,
        // even when neither is.
        owner.optionsDialog?.dismiss()
        owner.optionsPopup?.dismiss()

        if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
            try {
                owner.subOptionsPopup?.dismiss()
                owner.optionsPopup?.dismiss()


                // Failures while starting the share are only logged, and the popups stay
                // dismissed.
                ng.e_2.b(
                    ng.g0_2.a(ng.t0_2.c),
                    null,
                    ScannedInfoShareAction(
                        owner,
                        data,
                        flag,
                        null
                    ),3
                )

            } catch (e: Exception) {
                d1_2.b(c1_2.b("shareQRData: ", e), Unit, "TAG")
            }
        } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked) {

            // Only the save path is gated by canClickNow; share runs on every click.
            if (canClickNow()){
                try {
                    // With no host context the save is skipped without any message.
                    owner.hostContext?.let {
                        it.requestStoragePermission(
                            DismissPopupsAction(owner, data, flag)
                        )
                    }
                } catch (e: Exception) {
                    d1_2.b(c1_2.b("saveCSV: ", e), Unit, "TAG")
                }
            }
        }

    }
}
