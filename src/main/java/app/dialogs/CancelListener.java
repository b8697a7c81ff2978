/*
 * Clears the shared active-dialog reference when a dialog is cancelled; one stateless instance
 * serves every dialog that registers it.
 */
package app.dialogs;

import android.content.DialogInterface;



public final class CancelListener implements DialogInterface.OnCancelListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int noValue = RatingDialog2.NO_VALUE;
        ActiveDialogHolder.dialog = null;
    }
}
