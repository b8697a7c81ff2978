/*
 * Click handler that inverts the web-search setting, giving the fragment's webSearchEnabled flag,
 * its webSwitch and the "webSearch" preference the same new value.
 */
package app.history;

import android.view.View;

public final class WebSearchToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public WebSearchToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The direction comes from the flag, so two clicks return all three to their starting
        // values.
        if (fragment.webSearchEnabled) {
            fragment.webSearchEnabled = false;
            fragment.webSwitch.setChecked(false);
            fragment.preferences.putBoolean("webSearch", fragment.webSearchEnabled);
        } else {
            fragment.webSearchEnabled = true;
            fragment.webSwitch.setChecked(true);
            fragment.preferences.putBoolean("webSearch", fragment.webSearchEnabled);
        }
    }
}
