/*
 * Runnable that, once posted to the layout, clears the container, binds the pair's chosen native
 * ad into the pre-inflated view, then adds that view and makes the container visible, so the
 * caller's work is only choosing the type and inflating the view.
 */
package com.dev.bytes.adsmanager

import android.view.View
import android.widget.FrameLayout
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import ads.util.AdUtils

/**
 * Binds the pair's native ad into [view] and shows it in [layout].
 * [type] 0 is the AdMob ad, 1 the Facebook ad.
 */
class AdViewPoster(
    private val type: Int,
    private val view: Any,
    private val pair: NativeAdPair,
    private val layout: FrameLayout
) :
    Runnable {
    override fun run() {
        // Any type other than 0 or 1 throws NullPointerException.
        when (type) {
            0 -> {
                layout.removeAllViews()
                // Throws if the pair's AdMob ad is null by the time this runs, or
                // ClassCastException if the view is not a UnifiedNativeAdView.
                AdUtils.bindAdMobAd(
                    pair.nativeAM ?: throw NullPointerException(),
                    (view as UnifiedNativeAdView)
                )
                layout.addView(view)
                layout.visibility = View.VISIBLE
            }
            1 -> {
                layout.removeAllViews()
                AdUtils.bindFacebookAd(
                    pair.nativeFB ?: throw NullPointerException(),
                    (view as NativeAdLayout)
                )
                layout.addView(view)
                layout.visibility = View.VISIBLE
            }
            else -> throw NullPointerException()
        }
    }
}
