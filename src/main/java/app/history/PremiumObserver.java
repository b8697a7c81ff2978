/*
 * Observes a premium flag and hides the fragment's pro layout once the flag is true. A false value
 * leaves the layout as it is.
 */
package app.history;

import android.util.Log;

import androidx.lifecycle.Observer;

public final class PremiumObserver implements Observer {
    public final SettingsFragment fragment;

    public PremiumObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Boolean isPremium = (Boolean) obj;
        if (isPremium) {
            Log.d("premium", "liveObserver Settings");
            fragment.proLayout.setVisibility(8);
        }
    }
}
