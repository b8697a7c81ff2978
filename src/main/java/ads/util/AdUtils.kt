/*
 * Builds and fills native ad views for the AdMob and Facebook ad SDKs. Each inflate function wraps
 * an inflated layout in that SDK's container. The matching bind function then finds the headline,
 * body and call-to-action TextViews by id inside that container, so the layout must hold views
 * with those ids.
 */
package ads.util

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import ads.isPremium

/**
 * Native ad helpers of NativeAdPair: inflate a layout into the network's ad container and fill
 * in the headline, body and call to action.
 */
object AdUtils {

  /**
   * True exactly when the context's isPremium extension reports premium.
   */
  @JvmStatic
  fun shouldSkipAds(context: Context): Boolean = context.isPremium()

  // -1 or a Context that is not an Activity gives null, as inflateNativeAdView does.
  @JvmStatic
  fun inflateAdMobView(context: Context, layoutId: Int): UnifiedNativeAdView? {
    return if (layoutId == -1) null else {
      (context as? Activity)?.layoutInflater?.inflate(layoutId, null)?.let {
        // The inflated layout becomes the only child of a new UnifiedNativeAdView, so the
        // findViewById calls in bindAdMobAd search that layout.
        val adView = UnifiedNativeAdView(context)
        adView.addView(it)
        adView
      }
    }
  }

  @JvmStatic
  fun inflateFacebookAdLayout(context: Context, layoutId: Int): NativeAdLayout? {
    return if (layoutId == -1) null else {
      (context as? Activity)?.layoutInflater?.inflate(layoutId, null)?.let {
        // Same wrapping as inflateAdMobView, with NativeAdLayout as the container.
        val adLayout = NativeAdLayout(context)
        adLayout.addView(it)
        adLayout
      }
    }
  }

  @JvmStatic
  fun bindAdMobAd(ad: UnifiedNativeAd, adView: UnifiedNativeAdView) {
    // If an id is absent, that asset view is set to null, and the as? TextView casts below skip
    // it.
    adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)
    adView.bodyView = adView.findViewById<TextView>(R.id.ad_body)
    adView.callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action)
    (adView.headlineView as? TextView)?.text = ad.headline
    (adView.bodyView as? TextView)?.text = ad.body
    (adView.callToActionView as? TextView)?.text = ad.callToAction
    // setNativeAd runs last, after the asset views are registered and their text is set.
    adView.setNativeAd(ad)
  }

  @JvmStatic
  fun bindFacebookAd(ad: NativeAd, adLayout: NativeAdLayout) {
    adLayout.findViewById<TextView>(R.id.ad_headline)?.text = ad.adHeadline
    adLayout.findViewById<TextView>(R.id.ad_body)?.text = ad.adBodyText
    adLayout.findViewById<TextView>(R.id.ad_call_to_action)?.text = ad.adCallToAction
    // The whole layout is registered for interaction, with ad_media as the media view; if that id
    // is missing, null is passed.
    ad.registerViewForInteraction(adLayout, adLayout.findViewById<MediaView>(R.id.ad_media))
  }
}
