/*
 * Logs a "rating_dialog_cancel" analytics event each time the dialog it is set on is dismissed,
 * using the owning SettingsFragment's activity.
 */
package app.history;

import android.content.DialogInterface;

import app.dialogs.AnalyticsLogger;

public final class RatingDismissListener implements DialogInterface.OnDismissListener {
    public final SettingsFragment owner;

    public RatingDismissListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // requireActivity throws IllegalStateException if owner is no longer attached.
        AnalyticsLogger.logEvent(owner.requireActivity(), "rating_dialog_cancel", false);
    }
}
