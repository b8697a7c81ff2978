/*
 * Click handler for history saving. Each click logs an on or off analytics event, then sets the
 * fragment's flag, its switch and the "saveHistory" preference to the new state.
 */
package app.history;

import android.view.View;

import app.dialogs.AnalyticsLogger;

public final class SaveHistoryToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SaveHistoryToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (fragment.saveHistoryEnabled) {
            // The event is logged before the state changes, and its name is the state being
            // switched to.
            AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_save_history_toggle_off", false);
            fragment.saveHistoryEnabled = false;
            fragment.saveHistorySwitch.setChecked(false);
            fragment.preferences.putBoolean("saveHistory", fragment.saveHistoryEnabled);
        } else {
            AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_save_history_toggle_on", false);
            fragment.saveHistoryEnabled = true;
            fragment.saveHistorySwitch.setChecked(true);
            fragment.preferences.putBoolean("saveHistory", fragment.saveHistoryEnabled);
        }
    }
}
