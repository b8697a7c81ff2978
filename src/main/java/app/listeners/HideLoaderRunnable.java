/*
 * Runnable that ends the loader shown by the bookmark toggle by stopping its animation and hiding
 * the view.
 */
package app.listeners;

import android.util.Log;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

public final class HideLoaderRunnable implements Runnable {
    public final GenerateResultActivity activity;

    public HideLoaderRunnable(GenerateResultActivity generateResultActivity) {
        this.activity = generateResultActivity;
    }

    @Override
    public final void run() {
        try {
            this.activity.loaderView.cancelAnimation();
        } catch (Exception e) {
            Log.e("TAG", "onClickListeners:" + e);
        }
        // Visibility 8 is View.GONE; this call sits outside the try, so the view is hidden even if
        // cancelling the animation throws.
        this.activity.loaderView.setVisibility(8);
    }
}
