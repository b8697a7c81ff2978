/*
 * Calls loadAd on its cache, swallowing any exception, and re-posts itself so loading repeats
 * every interval seconds.
 */
package ads.cache;

import android.os.Handler;

public final class RefreshTask implements Runnable {

    public final AdCache cache;
    public final Handler handler;
    public final long interval;

    public RefreshTask(AdCache cache, Handler handler, long interval) {
        this.cache = cache;
        this.handler = handler;
        this.interval = interval;
    }

    @Override
    public final void run() {
        try {
            cache.loadAd();
        } catch (Exception ignored) {
        } finally {
            // Seconds to milliseconds, e.g. 30 gives 30000 ms.
            handler.postDelayed(this, interval * 1000L);
        }
    }
}
