package app.listeners;

import com.applovin.impl.mw;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

/**
 * Posted with a delay after the bookmark is added, to stop the loader animation and hide it.
 */
public final class HideLoaderRunnable implements Runnable {
    public final GenerateResultActivity activity;

    public HideLoaderRunnable(GenerateResultActivity generateResultActivity) {
        this.activity = generateResultActivity;
    }

    @Override
    public final void run() {
        try {
            this.activity.loaderView.e();
        } catch (Exception e) {
            mw.a(e, android.support.v4.media.b_2.b("onClickListeners:"), "TAG");
        }
        // Sits outside the try, so the loader view is set to GONE even if the call above throws.
        this.activity.loaderView.setVisibility(8);
    }
}
