/*
 * Runs every 60 seconds on its Handler, evicting at most one expired head entry from the cache
 * and, when it did, calling loadAd to refill the slot.
 */
package ads.cache;

import android.os.Handler;

public final class ExpiryCheckTask implements Runnable {

    public final AdCache cache;
    public final long maxAgeMillis;
    public final Handler handler;
    public final long intervalSeconds;

    public ExpiryCheckTask(AdCache cache, long maxAgeMillis, Handler handler) {
        this.cache = cache;
        this.maxAgeMillis = maxAgeMillis;
        this.handler = handler;
        this.intervalSeconds = 60;
    }

    @Override
    public final void run() {
        try {
            AdCache cache = this.cache;
            long maxAge = maxAgeMillis;

            boolean expired = cache.evictExpired(maxAge);
            if (expired) {
                cache.loadAd();
            }

        } catch (Exception e) {
            throw new RuntimeException("Failed to initiate AdExpiryChecker for " + this.cache.adUnitId + " - " + e);
        } finally {
            // Runs before any wrapped exception leaves run, so the check stays scheduled;
            // intervalSeconds 60 gives 60000 ms.
            handler.postDelayed(this, intervalSeconds * 1000L);
        }
    }
}
