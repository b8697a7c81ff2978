/*
 * Base for caches that keep preloaded ads in a shared AdQueue: subclasses fill it in loadAd and
 * take from it in show. startTimers does the first fill and schedules a repeating reload and an
 * expiry check, both calling loadAd.
 */
package ads.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import adqueue.AdEntry;
import adqueue.AdQueue;

public abstract class AdCache {

    public Context context;
    public String adUnitId;
    public AdQueue queue;

    public abstract void loadAd();
    public abstract void show(Activity activity, AdCallback callback);

    public AdCache(Context context, String adUnitId, AdQueue queue) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.queue = queue;
    }

    public final AdRequest buildRequest() {
        Bundle extras = new Bundle();
        extras.putString("is_external_prefetch", "true");
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * Evicts at most the head entry, once its age (now minus info.getTimeMillis()) reaches
     * maxAgeMillis, and returns true only then; e.g. age 3700000 against 3600000 evicts.
     */
    public final boolean evictExpired(long maxAgeMillis) {

        AdEntry entry = (AdEntry) queue.entries.peek();
        if (entry == null || System.currentTimeMillis() - entry.info.getTimeMillis() < maxAgeMillis) {
            return false;
        }

        queue.poll();

        return entry != null;
    }

    public final void startTimers(long refreshInterval, int queueCapacity, long ageMillis) {

        // starts at 1: the refresh task's first run loads the remaining ad
        for (int i = 1; i < queueCapacity; i++) {
            loadAd();
        }

        try {

            // new Handler() needs a Looper on the calling thread; if it throws, the catch leaves
            // neither task scheduled.
            Handler refreshHandler = new Handler();
            refreshHandler.post(new RefreshTask(this, refreshHandler, refreshInterval));

            Handler expiryHandler = new Handler();
            expiryHandler.post(new ExpiryCheckTask(this, ageMillis, expiryHandler));
        } catch (Exception ignored) {

        }
    }
}
