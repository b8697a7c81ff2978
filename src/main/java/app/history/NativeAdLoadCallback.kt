package app.history

import ads.inflateNativeAdView
import ads.populateNativeAdView
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.dialogs.isAdEnabledFor
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R.id as ViewId
import com.dev.bytes.adsmanager.NativeAdPairX
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoadCallback(
    private val owner: ScannedBarcodeInfoFragment,
    private val backgroundColor: Int,
): (NativeAd?) -> Unit {

    /**
     * Inflates and populates the native ad view with the loaded ad.
     *
     * @param ad The loaded NativeAd object to display.
     */
    override fun invoke(ad: NativeAd?) {
        // Store the loaded ad in the application
        (owner.activity?.applicationContext as? AppDelegateX)?.nativeAdPair = NativeAdPairX(ad)
        // Inflate the ad view
        val view = owner.activity?.let { inflateNativeAdView(it, owner.nativeLayoutRes) }
        // A null activity or a failed inflation shows nothing.
        if (view != null) {
            // Clear previous ad from container
            owner.nativeAdContainer?.removeAllViews()
            // Populate the ad view with data
            if (ad != null) {
                // A null ad still gets added and marked shown, with its view left unpopulated.
                populateNativeAdView(ad, view)
            }
            (owner.activity?.applicationContext as AppDelegateX).nativeAdPair?.isAlreadyShown = true
            // Add the ad view to the container and make it visible
            owner.nativeAdContainer?.addView(view)
            owner.nativeAdContainer?.visibility = View.VISIBLE

            // The button lookup has to follow addView, because findViewById searches only views
            // already in the container.
            if ("is_native_action_at_top".isAdEnabledFor() ) {
                val btn = owner.nativeAdContainer?.findViewById<AppCompatButton>(ViewId.ad_call_to_action)
                btn?.setBackgroundColor(backgroundColor)
            }

        }

    }
}
