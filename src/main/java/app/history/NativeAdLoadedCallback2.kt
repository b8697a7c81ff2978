/*
 * Handles a native ad delivered to the scanned-barcode screen. It stores the ad app-wide, inflates
 * the ad layout, fills it and places it in the activity's container, optionally recolouring its
 * action button.
 */
package app.history

import ads.inflateNativeAdView
import ads.populateNativeAdView
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dev.bytes.adsmanager.NativeAdPairX
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.dialogs.isAdEnabledFor

class NativeAdLoadedCallback2(
    private val activity: UpdatedScannedBarcodeInfoActivity
) : Function1<NativeAd?, Unit> {

    override fun invoke(p1: NativeAd?) {
        // Keep the loaded ad and show it in the container
        (activity.applicationContext as AppDelegateX).nativeAdPair = NativeAdPairX(p1)
        // If inflation fails nothing is shown, although the ad has already been stored app-wide.
        val adView: NativeAdView? = inflateNativeAdView(activity, activity.nativeAdLayout)
        if (adView != null) {
            activity.nativeAdContainer?.removeAllViews()
            // A null ad still adds the unfilled view to the container and marks the stored pair as
            // shown.
            if (p1 != null) {
                populateNativeAdView(p1, adView)
            }
            (activity.applicationContext as AppDelegateX).nativeAdPair?.isAlreadyShown = true
            activity.nativeAdContainer?.addView(adView)
            activity.nativeAdContainer?.setVisibility(View.VISIBLE)
            // When the is_native_action_at_top key passes isAdEnabledFor, the call-to-action
            // button found inside the container takes the activity's themeColor.
            if ("is_native_action_at_top".isAdEnabledFor()) {
                val nativeAdInflatedView: View? = activity.nativeAdContainer
                if (nativeAdInflatedView != null) {
                    val btnNativeAdCallToAction: AppCompatButton? =
                        nativeAdInflatedView.findViewById(R.id.ad_call_to_action)
                    btnNativeAdCallToAction?.setBackgroundColor(activity.themeColor)
                }
            }
        }
    }

}
