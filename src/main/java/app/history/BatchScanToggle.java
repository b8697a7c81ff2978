/*
 * Click handler that flips batch scanning on the shared SettingsFragment. It logs an analytics
 * event for each direction, then updates the flag, the switch and the "batch_scanning" preference.
 */
package app.history;

import android.view.View;

import app.dialogs.AnalyticsLogger;

public final class BatchScanToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public BatchScanToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (fragment.batchScanningEnabled) {
            AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_batch_scan_toggle_off", false);
            fragment.batchScanningEnabled = false;
            fragment.batchScanningSwitch.setChecked(false);
            fragment.preferences.putBoolean("batch_scanning", fragment.batchScanningEnabled);
        } else {
            AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_batch_scan_toggle_on", false);
            fragment.batchScanningEnabled = true;
            fragment.batchScanningSwitch.setChecked(true);
            fragment.preferences.putBoolean("batch_scanning", fragment.batchScanningEnabled);
            // Turning batch scanning on also turns manual scanning off in its flag, preference and
            // switch, so this handler never leaves both on. Turning batch scanning off leaves
            // manual scanning unchanged.
            fragment.manualScanningEnabled = false;
            fragment.preferences.putBoolean("manual_scanning", false);
            fragment.manualScanningSwitch.setChecked(false);
        }
    }
}
