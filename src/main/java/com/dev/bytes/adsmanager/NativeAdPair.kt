/*
 * Holds a native ad from either network. Populate prefers the AdMob ad and falls back to the
 * Facebook one, inflates the matching view and posts an AdViewPoster so binding runs on the
 * layout's UI thread.
 */
package com.dev.bytes.adsmanager

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.facebook.ads.NativeAd
import ads.util.AdUtils
import com.google.android.gms.ads.formats.UnifiedNativeAd

@Keep
data class NativeAdPair(
    var nativeAM: UnifiedNativeAd? = null,
    var nativeFB: NativeAd? = null
) {
    fun isLoaded(): Boolean {
        return nativeAM != null || nativeFB != null
    }

    fun populate(context: Context, layoutId: Int, layout: FrameLayout?) {
        if (AdUtils.shouldSkipAds(context)) return
        if (nativeAM != null) {
            val temp = AdUtils.inflateAdMobView(context, layoutId)
            // Nothing is shown if inflation returns null or no layout is given.
            if (temp != null && layout != null)
                layout.post(AdViewPoster(0, temp, this, layout))
        } else if (nativeFB != null) {
            val temp = AdUtils.inflateFacebookAdLayout(context, layoutId)
            if (temp != null && layout != null)
                layout.post(AdViewPoster(1, temp, this, layout))
        }
    }
}
