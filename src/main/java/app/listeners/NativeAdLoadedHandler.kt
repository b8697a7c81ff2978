/*
 * Takes a loaded native ad, saves it on the application object, and inflates a small ad layout for
 * it. If inflation succeeds, it fills the layout from the ad and swaps it into the main activity's
 * placeholder. It then colours the placeholder and tints the call-to-action button.
 */
package app.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.google.android.gms.ads.nativead.NativeAd
import ads.inflateNativeAdView
import ads.populateNativeAdView

/**
 * Shows a loaded native ad in the main screen's ad container and tints its
 * call-to-action button.
 */
class NativeAdLoadedHandler(
    @JvmField val activity: MainActivityKt,
    @JvmField val nativeAdColorFilter: Int
) : Function1<NativeAd, Unit> {

    override fun invoke(unifiedNativeAd: NativeAd) {
        val app = activity.applicationContext as AppDelegateX
        // The ad is stored before inflation, so it is kept even when inflation returns null and
        // nothing is shown.
        app.nativeAd = unifiedNativeAd
        val adView = inflateNativeAdView(activity, R.layout.ad_unfied_small)
        if (adView != null) {
            // Clears any earlier ad view so the placeholder holds only this one; every placeholder
            // step is skipped while adPlaceholder is null.
            activity.adPlaceholder?.removeAllViews()
            populateNativeAdView(unifiedNativeAd, adView)
            activity.adPlaceholder?.addView(adView)
            activity.adPlaceholder?.setVisibility(View.VISIBLE)
            activity.adPlaceholder?.setBackgroundColor(
                ContextCompat.getColor(activity, R.color.color_top_Native_ad_without_alpha)
            )
            val callToAction = activity.adPlaceholder?.findViewById<AppCompatButton>(R.id.ad_call_to_action)
            if (callToAction != null) {
                val background = callToAction.getBackground()
                if (background != null) {
                    // Uses the colour given at construction; skipped when the layout has no
                    // ad_call_to_action button or the button has no background.
                    background.setTint(nativeAdColorFilter)
                }
            }
        }
    }
}
