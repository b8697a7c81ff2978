/*
 * Handles the advanced QR screen's exit dialog: cancel only dismisses it, while the positive
 * button dismisses it and then returns the result.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import app.qrscan.presenter.DialogActionListener

class AdvanceQrDialogCallback(val activity: AdvanceQrActivity) : DialogActionListener {
    override fun onCancelClick() {
        activity.exitDialog?.dismiss()
    }

    override fun onPositiveClick() {
        activity.exitDialog?.dismiss()
        activity.returnResult()
    }
}
