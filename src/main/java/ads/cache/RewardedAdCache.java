/*
 * Keeps rewarded ads preloaded in the queue, treating one as expired after only 60000 ms (1
 * minute). loadAd removes a stale head, then requests another ad if there is space; show hands out
 * the head ad, forwards rewards to the caller, and always requests a replacement.
 */
package ads.cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adqueue.AdEntry;
import adqueue.AdQueue;

public final class RewardedAdCache extends AdCache {

    public RewardedAdCache(Context context, String adUnitId, AdQueue queue, long refreshInterval) {
        super(context, adUnitId, queue);
        startTimers(refreshInterval, queue.capacity, 60000L);
    }

    @Override
    public final void loadAd() {
        // Placed ahead of the capacity test so a stale head frees a slot; the size check sees only
        // ads already added, not loads still pending.
        evictExpired(60000L);
        if (queue.size() >= queue.capacity) {
            Log.i("[TorsaTec]", "Queue Already full with " + queue.capacity + " ads");
            return;
        }
        try {

            Log.d("[TorsaTec]", "Loading Rewarded Ad for " + adUnitId);

            AdRequest request = buildRequest();

            RewardedAd.load(context, adUnitId, request, new RewardedAdLoadCallback() {
                        @Override
                        public final void onAdLoaded(@NonNull RewardedAd obj) {
                            RewardedAd ad = (RewardedAd) obj;
                            AdEntry adEntry = new AdEntry(ad);

                            ad.setOnPaidEventListener(new PaidEventHandler(adEntry));
                            ad.setFullScreenContentCallback(new RewardedCallback(adEntry));
                            queue.add(adEntry);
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
            // Stored before showing so the forwarding callbacks and the reward lambda both find
            // it; an empty queue shows nothing and never calls it.
            holder.callback = callback;
            ((RewardedAd) holder.ad).show(activity, rewardItem -> holder.callback.onUserEarnedReward(rewardItem));
        }

        loadAd();
    }
}
