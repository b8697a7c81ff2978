package ads.cache;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import adqueue.AdEntry;

/**
 * Forwards a paid event of a cached ad to the callback stored on its entry.
 */
public final class PaidEventHandler implements OnPaidEventListener {

    public final Object holder;

    public PaidEventHandler(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        ((AdEntry) holder).callback.onPaidEvent(value);
    }

}
