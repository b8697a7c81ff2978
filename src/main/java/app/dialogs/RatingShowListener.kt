/*
 * When the dialog is shown, sets the AppState flag and then notifies the dialog's
 * PermissionCallback.
 */
package app.dialogs

import android.content.DialogInterface

class RatingShowListener(val dialog: RatingDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        AppState.ratingDialogShown = true
        dialog.callback.onRationaleShown()
    }

}
