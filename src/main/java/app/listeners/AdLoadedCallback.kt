/*
 * Receives a loaded native ad, stores it in the application object as the current ad pair, and
 * shows it in the help screen's ex_ad_view_boosting container. The application-wide pair is shared
 * state and is marked as already shown once its view is in place. The call-to-action button is
 * tinted with the colour given to the constructor.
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
import kotlin.jvm.functions.Function1
import ads.inflateNativeAdView
import ads.populateNativeAdView

/**
 * Implemented as a Kotlin function type so it can be passed wherever a (NativeAd?) -> Unit
 * callback is expected.
 */
class AdLoadedCallback(private val mContext: HelpActivity, private val color: Int) : Function1<NativeAd?, Unit> {
    override fun invoke(nativeAd: NativeAd?): Unit {
        (mContext.applicationContext as AppDelegateX).nativeAdPair = NativeAdPairX(
            nativeAd
        )

        val adMobView = inflateNativeAdView(
            mContext, R.layout.ad_unified_small
        )!!
        if (adMobView != null) {
            // The container is emptied first, so a repeated load replaces the old ad instead of
            // stacking below it.
            mContext.findViewById<FrameLayout>(R.id.ex_ad_view_boosting)?.removeAllViews()
            // A null ad still gets the inflated layout shown, only without content filled in.
            if (nativeAd != null) {
                populateNativeAdView(nativeAd, adMobView)
            }
            (mContext.applicationContext as AppDelegateX).nativeAdPair?.isAlreadyShown = true

            mContext.findViewById<FrameLayout>(R.id.ex_ad_view_boosting)?.addView(adMobView)
            mContext.findViewById<FrameLayout>(R.id.ex_ad_view_boosting)?.setVisibility(View.VISIBLE)
            // The button is looked up after addView because it lives inside the newly added ad
            // layout.
            mContext.findViewById<FrameLayout>(R.id.ex_ad_view_boosting)?.findViewById<AppCompatButton?>(
                R.id.ad_call_to_action
            )?.setBackgroundColor(color)
        }
    }

}
