/*
 * Handles the confirm tap of a share-or-save dialog for a history entry. It first closes the
 * owner's dialog and the shared popup. It then either builds a share menu on a background
 * coroutine or, for the save choice, requests storage permission with a handler that carries the
 * same entry and flags.
 */
package app.createqr.adapter

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import app.dialogs.canClickNow
import app.dialogs.popupWindow
import app.dialogs.popupWindowAlt
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.history.HistoryAdapter

class DialogActionListener(
    private val owner: HistoryAdapter,
    private val dialog: Dialog,
    private val historyModel: HistoryModel,
    private val exportFlag: Boolean,
    private val isTxt: Boolean = false
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (owner.dialog != null) {
            owner.dialog?.dismiss()
        }

        if (popupWindow != null) {
            popupWindow?.dismiss()
        }
        // The share radio is checked first, so share wins if both report checked. canClickNow() is
        // evaluated only when share is unchecked and save is checked.
        if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
            try {

                if (popupWindowAlt != null) {
                    popupWindowAlt?.dismiss()
                }
                if (popupWindow != null) {
                    popupWindow?.dismiss()
                }

                // createShareMenu runs on Dispatchers.IO, off the main thread. An exception thrown
                // inside it is not caught by this try block, which covers only the launch.
                CoroutineScope(Dispatchers.IO).launch {
                    createShareMenu(owner, historyModel, exportFlag, isTxt)
                }
            } catch (e: java.lang.Exception) {
                Log.e("TAG", "shareQRData: $e")
            }

        } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked && canClickNow()) {
            try {
                val context = owner.context
                // Save does nothing when the owner has no context.
                if (context != null) {
                    requestStoragePermission(
                        context,
                        ShareSubMenuDismissHandler(owner, historyModel, exportFlag, isTxt)
                    )
                }
            } catch (e: kotlin.Exception) {
                Log.e("TAG", "saveCSV: $e")
            }

        }
    }
}
