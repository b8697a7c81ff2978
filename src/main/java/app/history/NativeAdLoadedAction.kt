/*
 * Handles the result of a native ad load, whether an ad or null: it records the ad in the
 * application-level pair, inflates a view from the owner's layout, fills it when an ad is present,
 * marks the pair as shown and swaps the view into the owner's container. It shares state through
 * `AppDelegateX.nativeAdPair` and the owner's container.
 */
package app.history

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dev.bytes.adsmanager.NativeAdPairX
import com.google.android.gms.ads.nativead.NativeAd
import ads.inflateNativeAdView
import ads.populateNativeAdView
import app.dialogs.isAdEnabledFor

class NativeAdLoadedAction(
    private val owner: ScannedBarcodeInfoFragment,
    private val backgroundColor: Int
) :
    (NativeAd?) -> Unit {
    override fun invoke(ad: NativeAd?) {
        (owner.activity?.applicationContext as? AppDelegateX)?.nativeAdPair =
            NativeAdPairX(ad)
        val adView =
            owner.activity?.let { inflateNativeAdView(it, owner.layoutRes) }
        adView?.let {

            // The container is cleared first, so it holds only this ad view and repeated loads do
            // not stack views.
            owner.nativeAdContainer?.removeAllViews()
            // With a null ad, the inflated view is still added and made visible, only left
            // unpopulated.
            if (ad != null) {
                populateNativeAdView(ad, it)
            }
            (owner.activity?.applicationContext as AppDelegateX).nativeAdPair?.isAlreadyShown = true
            owner.nativeAdContainer?.addView(it)
            owner.nativeAdContainer?.visibility = View.VISIBLE
            // When the `"is_native_action_at_top"` check passes, the call-to-action button gets
            // the background colour passed to the constructor.
            if ("is_native_action_at_top".isAdEnabledFor()) {
                owner.nativeAdContainer?.findViewById<AppCompatButton>(R.id.ad_call_to_action)
                    ?.setBackgroundColor(backgroundColor)
            }
        }
    }
}
