/*
 * Callback given a loaded NativeAd that swaps it into the generate-result activity's ad container
 * and stores it on the AppDelegateX application object.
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

public final class NativeAdBinderAlt implements Function1 {
    public final GenerateResultActivity activity;
    public final NativeAdView adView;

    @Override
    public final Object invoke(Object obj) {
        View callToActionView;
        GenerateResultActivity generateResultActivity = this.activity;
        NativeAdView nativeAdView = this.adView;
        NativeAd nativeAd = (NativeAd) obj;
        // A null ad view skips rendering, storing and the accent colouring, leaving the container
        // as it was.
        if (nativeAdView != null) {
            // Clearing the container before adding keeps exactly one ad view inside it.
            generateResultActivity.adContainer.removeAllViews();
            ((AppDelegateX) generateResultActivity.getApplicationContext()).nativeAdPair = new NativeAdPairX(nativeAd, true);
            NativeAdsKt.populateNativeAdView(nativeAd, nativeAdView);
            generateResultActivity.adContainer.addView(nativeAdView);
            // Visibility 0 equals View.VISIBLE.
            generateResultActivity.adContainer.setVisibility(0);
            callToActionView = generateResultActivity.adContainer.findViewById(R.id.ad_call_to_action);
        } else {
            callToActionView = null;
        }
        if (callToActionView != null) {
            // The call-to-action view is looked up inside the container and recoloured with the
            // accent colour.
            callToActionView.setBackgroundColor(generateResultActivity.accentColor);
        }
        // Returns null as the function result.
        return null;
    }

    public NativeAdBinderAlt(GenerateResultActivity generateResultActivity, NativeAdView nativeAdView) {
        this.activity = generateResultActivity;
        this.adView = nativeAdView;
    }
}
