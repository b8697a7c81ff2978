/*
 * Click handler that flips the scanning-sound setting. It logs an analytics event and updates the
 * fragment's flag, its switch and the "sound" preference.
 */
package app.history;

import android.view.View;

import app.dialogs.AnalyticsLogger;

public final class SoundToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SoundToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.soundEnabled) {
            AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_scanning_sound_toggle_off", false);
            fragment.soundEnabled = false;
            fragment.soundSwitch.setChecked(false);
            fragment.preferences.putBoolean("sound", fragment.soundEnabled);
            // The early return takes the place of an else, so the enabling steps below run only
            // when sound was off.
            return;
        }
        AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_scanning_sound_toggle_on", false);
        fragment.soundEnabled = true;
        fragment.soundSwitch.setChecked(true);
        fragment.preferences.putBoolean("sound", fragment.soundEnabled);
    }
}
