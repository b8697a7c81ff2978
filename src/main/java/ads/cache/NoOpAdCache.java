/*
 * Ad cache that does nothing: loadAd and show are empty and, without startTimers, no timers run.
 */
package ads.cache;

import android.app.Activity;
import android.content.Context;

import adqueue.AdQueue;

public final class NoOpAdCache extends AdCache {


    public NoOpAdCache(Context context, String adUnitId, AdQueue queue) {
        super(context, adUnitId, queue);
    }

    @Override
    public final void loadAd() {}

    @Override
    public final void show(Activity activity, AdCallback callback) {}
}
