/*
 * Keeps interstitial ads preloaded in the queue, treating one as expired after 3600000 ms (1
 * hour). loadAd drops a stale head, then requests a fresh ad when there is room; show hands out
 * the head ad and triggers a reload whether or not one was available.
 */
package ads.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adqueue.AdEntry;
import adqueue.AdQueue;

public final class InterstitialAdCache extends AdCache {

    public InterstitialAdCache(Context context, String adUnitId, AdQueue queue, long refreshInterval) {
        super(context, adUnitId, queue);
        startTimers(refreshInterval, queue.capacity, 3600000L);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void loadAd() {
        // Done before the capacity test so a stale head frees a slot; queue.size() counts only ads
        // already added, so loads still in flight are not counted.
        evictExpired(3600000L);
        if (queue.size() >= queue.capacity) {
            Log.i("[TorsaTec]", "Queue Already full with " + queue.capacity + " ads");
            return;
        }
        try {

            Log.d("[TorsaTec]", "Loading Interstitial Ad for " + adUnitId);

            AdRequest request = buildRequest();

            InterstitialAd.load(context, adUnitId, request, new InterstitialAdLoadCallback() {
                        @Override
                        public final void onAdLoaded(@NonNull InterstitialAd obj) {
                            InterstitialAd ad = (InterstitialAd) obj;
                            AdEntry adEntry = new AdEntry(ad);

                            ad.setOnPaidEventListener(new PaidEventHandler(adEntry));
                            ad.setFullScreenContentCallback(new InterstitialCallback(adEntry));
                            queue.add(adEntry);
                            Log.e("[TorsaTec]", "AdLoaded");
                        }

                        @Override
                        public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.e("[TorsaTec]", loadAdError.toString());
                        }
                    });

        } catch (Exception e) {
            Log.e("[TorsaTec]", e.getMessage(), e);
        }
    }

    @Override
    public final void show(Activity activity, AdCallback callback) {
        AdEntry holder = queue.poll();

        if (holder != null) {
            // Assigned before showing so the forwarding callbacks reach it; when the queue is
            // empty nothing is shown and the given callback is never invoked.
            holder.callback = callback;
            ((InterstitialAd) holder.ad).show(activity);
        }

        loadAd();
    }
}
