/*
 * Each click inverts whether duplicate codes are saved, updating the fragment's duplicateEnabled
 * flag, the saveDuplicateSwitch and the "duplicate_qr_barcode" preference together.
 */
package app.history;

import android.view.View;

public final class DuplicateQrToggle implements View.OnClickListener {
    public final SettingsFragment fragment;

    public DuplicateQrToggle(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The direction is decided by the flag, not by the switch state, so the two must start out
        // in agreement.
        if (fragment.duplicateEnabled) {
            fragment.duplicateEnabled = false;
            fragment.saveDuplicateSwitch.setChecked(false);
            fragment.preferences.putBoolean("duplicate_qr_barcode", fragment.duplicateEnabled);
        } else {
            fragment.duplicateEnabled = true;
            fragment.saveDuplicateSwitch.setChecked(true);
            fragment.preferences.putBoolean("duplicate_qr_barcode", fragment.duplicateEnabled);
        }
    }
}
