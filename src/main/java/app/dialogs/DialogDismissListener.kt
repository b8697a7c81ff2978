/*
 * On dismiss, reports through the same callback.onCancel as cancelling does and clears
 * ActiveDialogHolder.dialog.
 */
package app.dialogs

import android.content.DialogInterface


class DialogDismissListener(
    private val owner: RatingDialog
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        owner.callback.onCancel()
        ActiveDialogHolder.dialog = null
    }
}
