/*
 * Callback run with a loaded NativeAd that renders it into the generate-result activity's ad
 * container. It also records the ad on the AppDelegateX application object.
 */
package app.listeners;

import android.view.View;

import ads.NativeAdsKt;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;
import com.dev.bytes.adsmanager.NativeAdPairX;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.jvm.functions.Function1;

public final class NativeAdBinder implements Function1 {
    public final GenerateResultActivity activity;
    public final NativeAdView adView;

    @Override
    public final Object invoke(Object obj) {
        View callToActionView;
        GenerateResultActivity generateResultActivity = this.activity;
        NativeAdView nativeAdView = this.adView;
        NativeAd nativeAd = (NativeAd) obj;
        // With no ad view, nothing is rendered or stored, and the button colouring below is
        // skipped.
        if (nativeAdView != null) {
            // Existing children are removed first, so the container holds only this ad view.
            generateResultActivity.adContainer.removeAllViews();
            ((AppDelegateX) generateResultActivity.getApplicationContext()).nativeAdPair = new NativeAdPairX(nativeAd, true);
            NativeAdsKt.populateNativeAdView(nativeAd, nativeAdView);
            generateResultActivity.adContainer.addView(nativeAdView);
            // 0 is View.VISIBLE, which reveals the container once it holds the ad.
            generateResultActivity.adContainer.setVisibility(0);
            callToActionView = generateResultActivity.adContainer.findViewById(R.id.ad_call_to_action);
        } else {
            callToActionView = null;
        }
        if (callToActionView != null) {
            // The call-to-action view takes the activity's accent colour.
            callToActionView.setBackgroundColor(generateResultActivity.accentColor);
        }
        // Nothing useful is returned to the caller.
        return null;
    }

    public NativeAdBinder(GenerateResultActivity generateResultActivity, NativeAdView nativeAdView) {
        this.activity = generateResultActivity;
        this.adView = nativeAdView;
    }
}
