/*
 * Shows a freshly loaded native ad in the activity's ad container. The ad is stored in the
 * application-wide pair, a view is inflated from adLayoutId, the container's children are replaced
 * with it, the pair is marked as shown, and the container is made visible.
 */
package app.history

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dev.bytes.adsmanager.NativeAdPairX
import com.google.android.gms.ads.nativead.NativeAd
import ads.inflateNativeAdView
import ads.populateNativeAdView
import app.dialogs.isAdEnabledFor

class NativeAdLoadedCallback(private val activity: UpdatedScannedBarcodeInfoActivity) : (NativeAd?) -> Unit {
    override fun invoke(p1: NativeAd?) {
        (activity.applicationContext as AppDelegateX).nativeAdPair = NativeAdPairX(
            p1
        )

        // Inflate the new ad view
        val adView = inflateNativeAdView(activity, activity.adLayoutId)!!

        // Old views are removed first, so the container ends up holding only the newly inflated ad
        // view.
        if (activity.adContainer != null) activity.adContainer!!.removeAllViews()

        // With a null ad the inflated view is still added and shown, just without populated
        // content.
        if (p1 != null) {
            populateNativeAdView(p1, adView)
        }

        (activity.applicationContext as AppDelegateX).nativeAdPair?.isAlreadyShown = true

        if (activity.adContainer != null) activity.adContainer!!.addView(adView)

        activity.adContainer?.visibility = View.VISIBLE

        // Only when the is_native_action_at_top setting is enabled is the call-to-action button
        // tinted with the accent colour.
        if ("is_native_action_at_top".isAdEnabledFor()) {
            activity.adContainer?.findViewById<AppCompatButton?>(R.id.ad_call_to_action)?.setBackgroundColor(activity.accentColor)
        }


    }

}
