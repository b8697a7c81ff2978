/*
 * Sets the shared AppState flag showing that a dialog has been shown; one stateless instance can
 * be registered on any dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class ShowListener implements DialogInterface.OnShowListener {
    public static final ShowListener INSTANCE = new ShowListener();

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        int noValue = RatingDialog2.NO_VALUE;
        AppState.Companion companion = AppState.Companion;
        AppState.dialogShown = true;
    }
}
