/*
 * Click handler that flips the vibration setting in the fragment's flag, its switch and the
 * "vibration" preference.
 */
package app.history;

import android.view.View;

public final class VibrationToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public VibrationToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (fragment.vibrationEnabled) {
            fragment.vibrationSwitch.setChecked(false);
            fragment.vibrationEnabled = false;
            fragment.preferences.putBoolean("vibration", false);
        } else {
            fragment.vibrationSwitch.setChecked(true);
            fragment.vibrationEnabled = true;
            // Only enabling triggers SettingsFragment.vibrate, and it runs after the flag is
            // already true.
            SettingsFragment.vibrate(fragment);
            fragment.preferences.putBoolean("vibration", true);
        }
    }
}
