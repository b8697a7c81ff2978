/*
 * Shared failure listener. On any task failure it schedules a DelayedCallbackRunnable 500 ms later
 * on the calling thread's Looper.
 */
package app.history;

import android.os.Handler;

import com.google.android.gms.tasks.OnFailureListener;

public final class RetryOnFailureListener implements OnFailureListener {
    public static final RetryOnFailureListener instance = new RetryOnFailureListener();

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception it) {
        Handler handler = new Handler();
        handler.postDelayed(new DelayedCallbackRunnable(), 500L);
    }
}
