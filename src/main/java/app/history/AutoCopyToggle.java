/*
 * Flips the auto-copy setting on each click of its view, keeping the fragment's autoCopyEnabled
 * flag, its copySwitch and the stored "autoCopy" preference in step.
 */
package app.history;

import android.view.View;

public final class AutoCopyToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public AutoCopyToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (fragment.autoCopyEnabled) {
            fragment.autoCopyEnabled = false;
            fragment.copySwitch.setChecked(false);
            // The flag is updated before it is persisted, so the stored value is the new state and
            // not the old one.
            fragment.preferences.putBoolean("autoCopy", fragment.autoCopyEnabled);
        } else {
            fragment.autoCopyEnabled = true;
            fragment.copySwitch.setChecked(true);
            fragment.preferences.putBoolean("autoCopy", fragment.autoCopyEnabled);
        }
    }
}
