package app.history;

import android.util.Log;

import androidx.lifecycle.Observer;

/**
 * Hides the premium container once premium becomes true.
 */
public final class PremiumObserver implements Observer {
    public final History fragment;

    public PremiumObserver(History fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Boolean isPremium = (Boolean) obj;
        // Unboxing fails on a null value. False never shows the container again.
        if (isPremium) {
            Log.d("premium", "liveObserver Settings");
            fragment.premiumContainer.setVisibility(8);
        }
    }
}
