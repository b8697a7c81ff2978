/*
 * Helpers for premium status, remote flags and banner ads. A banner is built at an adaptive width,
 * starts loading at once, and is placed in a container that is cleared first. attachBannerAd
 * re-hosts an AdView that already exists.
 */
package ads

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.view.ViewGroup
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dev.bytes.adsmanager.BannerADUnit
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import app.dialogs.Logger
import app.config.RemoteConfig

/**
 * Reads the preferences file named packageName plus "_preferences", under the key held in
 * R.string.is_premium; if the key is absent, the user is not premium.
 */
fun Context.isPremium(): Boolean {
    val sharedPreferences: SharedPreferences =
        getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
    val isPremiumKey = getString(R.string.is_premium)
    return sharedPreferences.getBoolean(isPremiumKey, false)
}

/**
 * Gives Java callers a plain isPremiumOf(context) that calls the extension.
 */
@JvmName("isPremiumOf")
fun isPremium(context: Context): Boolean = context.isPremium()

fun ViewGroup.getAdaptiveBannerSize(): AdSize {
    val display = Resources.getSystem().displayMetrics
    val density = display.density
    var width = this.width.toFloat()
    // If the ad hasn't been laid out, default to the full screen width.
    if (width == 0f) {
        width = display.widthPixels.toFloat()
    }

    // Converts pixels to dp and drops the fraction: a width of 1080 pixels at density 2.75 gives
    // 392.
    val adWidth = (width / density).toInt()

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
}

/**
 * Uses the receiver string as a RemoteConfig key and returns that key's boolean value.
 */
fun String.checkPreference(): Boolean {
    val rc = RemoteConfig.get()
    val key = this
    val value = rc.getBoolean(key)
    Logger.log("key:$key value $value")
    return value
}

fun ViewGroup.createBannerAd(adUnit: BannerADUnit): AdView {
    // Clearing first leaves the new banner as the container's only child.
    removeAllViews()

    val adView = AdView(context)
    // Sizes the banner to the container's width, or to the full screen width if the container
    // has not been laid out yet.
    adView.setAdSize(this.getAdaptiveBannerSize())
    adView.adUnitId = context.getString(adUnit.adUnitIDAM)
    val adRequest = AdRequest.Builder().build()
    adView.loadAd(adRequest)
    addView(
        adView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    )
    return adView
}

fun ViewGroup.attachBannerAd(adView: AdView) {
    // adView must not still belong to another parent, or addView throws.
    removeAllViews()
    addView(
        adView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    )
}
