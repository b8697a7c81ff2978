// Stand-in for Google Mobile Ads (play-services-ads) com.google.android.gms.ads.AdLoader: native ad loader; every load ends in no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener adListener;
    private final String adUnitId;
    private boolean loading;

    AdLoader(AdListener adListener, String adUnitId) {
        this.adListener = adListener;
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored, and each load fails with no fill, posted to the main thread.
     * isLoading stays true until that post runs.
     */
    public void loadAd(AdRequest request) {
        MobileAds.requestedAdUnits.add(adUnitId);
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public static class Builder {
        private AdListener adListener;
        private final String adUnitId;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * The listener is dropped, so onNativeAdLoaded never runs here.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener, adUnitId);
        }
    }
}
