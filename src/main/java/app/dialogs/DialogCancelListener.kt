/*
 * On cancel, notifies the RatingDialog's callback and clears ActiveDialogHolder.dialog so no stale
 * dialog stays referenced.
 */
package app.dialogs

import android.content.DialogInterface


class DialogCancelListener(
    private val owner: RatingDialog
) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface?) {
        owner.callback.onCancel()
        ActiveDialogHolder.dialog = null
    }
}
