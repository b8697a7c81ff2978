/*
 * Handles a loaded native ad on the help screen: it stores the ad in an application-wide
 * NativeAdPairX, inflates the small unified layout, fills it, marks the pair as shown, and puts
 * the view into the ex_ad_view_boosting container. The container is then made visible and its
 * call-to-action button is tinted with buttonColor.
 */
package app.listeners

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.HelpActivity
import com.dev.bytes.adsmanager.NativeAdPairX
import com.google.android.gms.ads.nativead.NativeAd
import ads.inflateNativeAdView
import ads.populateNativeAdView

class HelpNativeAdLambda(
    private val activity: HelpActivity,
    private val buttonColor: Int
) : (NativeAd?) -> Unit {

    override fun invoke(ad: NativeAd?) {
        (activity.applicationContext as AppDelegateX).nativeAdPair =
            NativeAdPairX(ad)

        // A null inflation result throws here because of the !!.
        val adView = inflateNativeAdView(
            activity,
            R.layout.ad_unified_small
        )!!

        // Old contents are removed first so repeated loads do not stack ad views.
        activity.findViewById<FrameLayout>(R.id.ex_ad_view_boosting)?.removeAllViews()
        // With a null ad the layout is still added and shown, just unfilled.
        ad?.let { populateNativeAdView(it, adView) }

        (activity.applicationContext as AppDelegateX)
            .nativeAdPair
            ?.isAlreadyShown = true

        activity.findViewById<FrameLayout>(R.id.ex_ad_view_boosting)?.addView(adView)

        activity.findViewById<FrameLayout>(R.id.ex_ad_view_boosting)
            ?.setVisibility(View.VISIBLE)

        // The button is looked up after addView because it lives inside the inflated ad view.
        activity.findViewById<FrameLayout>(R.id.ex_ad_view_boosting)
            ?.findViewById<AppCompatButton>(R.id.ad_call_to_action)
            ?.setBackgroundColor(buttonColor)
    }
}
