/*
 * Click handler that flips the custom-action setting, setting the fragment flag, its switch and
 * the "settings_custom_action" preference to the new state.
 */
package app.history;

import android.view.View;

public final class CustomActionToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public CustomActionToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (fragment.customActionEnabled) {
            fragment.customActionEnabled = false;
            fragment.customActionSwitch.setChecked(false);
            // Persists the field after it has been updated, so the stored value matches the
            // switch.
            fragment.preferences.putBoolean("settings_custom_action", fragment.customActionEnabled);
        } else {
            fragment.customActionEnabled = true;
            fragment.customActionSwitch.setChecked(true);
            fragment.preferences.putBoolean("settings_custom_action", fragment.customActionEnabled);
        }
    }
}
