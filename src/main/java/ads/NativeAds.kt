package ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dev.bytes.adsmanager.ADUnitType
import com.dev.bytes.adsmanager.AdsPriority
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import app.dialogs.Logger

/**
 * -1 means no layout. A Context that is not an Activity also gives null. The layout is inflated
 * without a parent and wrapped in a new NativeAdView.
 */
fun inflateNativeAdView(context: Context, layoutId: Int): NativeAdView? {
  return if (layoutId == -1) null else {
    (context as? Activity)?.layoutInflater?.inflate(layoutId, null)?.let {
      val adView = NativeAdView(context)
      adView.addView(it)
      adView
    }
  }
}

fun loadNativeAd(
  context: Context,
  layout: FrameLayout?,
  layoutId: Int?,
  type: ADUnitType,
  onLoaded: ((NativeAd) -> Unit)?,
  onFailed: ((Any?) -> Unit)?,
  onLoader: ((AdLoader) -> Unit)?,
  placement: String?
) {
  Log.d("loadNativeAd", "loadNativeAd")
  // No ad for premium users, or when a given placement is switched off in the remote config.
  if (!context.isPremium() && (placement == null || placement.checkPreference())) {
    // Only ADMOB priority starts a request. Any other priority calls neither onLoaded nor
    // onFailed.
    when (type.priority) {
      AdsPriority.ADMOB -> {
        val builder = AdLoader.Builder(
          context, context.getString(type.adUnitIDAM)
        ).withNativeAdOptions(
          NativeAdOptions.Builder().setAdChoicesPlacement(type.adChoicesPlacement).build()
        )
        val adLoader = builder.forNativeAd(
          NativeAdLoadedListener(layoutId, onLoaded, context, layout)
        ).withAdListener(NativeAdListener(type, onFailed, layout)).build()
        // onLoader gets the loader as soon as the request starts, before any result arrives.
        adLoader.loadAd(AdRequest.Builder().build())
        (onLoader)?.invoke(adLoader)
      }
      else -> {}
    }
  } else {
    // The container is hidden and onFailed receives null after 300 ms, so the caller sees a
    // failure even though no request was made.
    layout?.visibility = View.GONE
    layout?.postDelayed({
      (onFailed)?.invoke(null)
    }, 300)
  }
}

/**
 * There is no container, so the ad is never shown automatically. A null placement skips the remote
 * config check.
 */
fun loadNativeAdSimple(
  context: Context,
  layoutId: Int?,
  type: ADUnitType,
  onLoaded: ((NativeAd) -> Unit)?,
  onFailed: ((Any?) -> Unit)?,
  onLoader: ((AdLoader) -> Unit)?
) = loadNativeAd(context, null, layoutId, type, onLoaded, onFailed, onLoader, null)

@JvmName("loadNativeAdSimpleFor")
fun Context.loadNativeAdSimple(
  layoutId: Int?,
  type: ADUnitType,
  onLoaded: ((NativeAd) -> Unit)?,
  onFailed: ((Any?) -> Unit)?,
  onLoader: ((AdLoader) -> Unit)?
) = loadNativeAdSimple(this, layoutId, type, onLoaded, onFailed, onLoader)

fun populateNativeAdView(ad: NativeAd, adView: NativeAdView) {

  // If the layout has no ad_media view, every media step below does nothing.
  adView.findViewById<MediaView>(R.id.ad_media)?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

  (adView.findViewById<MediaView>(R.id.ad_media)?.setOnHierarchyChangeListener(object :
    ViewGroup.OnHierarchyChangeListener {
    // Images that the MediaView adds later are also cropped to fill.
    override fun onChildViewAdded(parent: View?, child: View?) {
      if (child is ImageView) {
        child.adjustViewBounds = true
        child.scaleType = ImageView.ScaleType.CENTER_CROP
      }
      Logger.log("parent ${parent?.javaClass} child ${child?.javaClass}")
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {}
  }))

  // Set the media view.
  adView.mediaView = adView.findViewById(R.id.ad_media)

  adView.findViewById<MediaView>(R.id.ad_media)?.visibility = View.VISIBLE

  // Set other ad assets.
  adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)
  adView.bodyView = adView.findViewById<TextView>(R.id.ad_body)
  adView.callToActionView = adView.findViewById<AppCompatButton>(R.id.ad_call_to_action)
  adView.iconView = adView.findViewById<ImageView>(R.id.ad_icon)

  (adView.headlineView as? TextView)?.text = ad.headline

  (adView.bodyView as? TextView)?.text = ad.body

  (adView.callToActionView as? TextView)?.text = ad.callToAction

  if (ad.icon == null) {
    adView.iconView?.visibility = View.GONE
  } else {
    (adView.iconView as? ImageView)?.setImageDrawable(
      ad.icon?.drawable
    )
    adView.iconView?.visibility = View.VISIBLE
  }

  // The body is hidden when it is null or blank.
  adView.bodyView?.visibility = if (ad.body.isNullOrBlank()) View.GONE else View.VISIBLE

  (adView.bodyView as? TextView)?.text = ad.body

  // advertiserView is not assigned in this function, so this acts only if it was set beforehand.
  if (ad.advertiser == null) {
    adView.advertiserView?.visibility = View.GONE
  } else {
    (adView.advertiserView as? TextView)?.text = ad.advertiser
    adView.advertiserView?.visibility = View.VISIBLE
  }

  // Assign native ad object to the native view.
  adView.setNativeAd(ad)
}
