/*
 * Starts interstitial loads for a placement and holds app-wide ad flags. loadInterstitialAd
 * returns early for premium users or a failing preference key, logs a request event, then asks
 * AdMob to load the placement's unit ID with an InterAdLoadCallback that carries the caller's
 * callbacks and delay flag. isVersionUnchangedAndEnabled supplies that event's flag and records
 * the app version as a side effect. The loadInterstitial overloads map simpler callback shapes
 * onto loadInterstitialAd.
 */
package com.dev.bytes.adsmanager

import android.content.Context

import androidx.annotation.Keep

import app.dialogs.AnalyticsLogger

import ads.InterAdLoadCallback
import ads.checkPreference
import ads.isPremium

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

import app.dialogs.Logger

@JvmField
var isAdFree = false
@JvmField
var isInterDelayed: Boolean = false
/**
 * Read by isVersionUnchangedAndEnabled, which returns false while this stays false.
 */
@JvmField
var isAdsEnabled = false

// Stores the current version code; yields false on the first launch after an update.
fun isVersionUnchangedAndEnabled(context: Context): Boolean {

    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val currentVersionCode = packageInfo.versionCode
    val sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    val savedVersionCode = sharedPref.getInt("version_code", -1)

    // Example: saved -1 stores the current code and gives true; saved 5 with current 6 stores 6
    // and gives false once; saved 6 with current 6 or lower gives true without writing.
    val isVersionUnchanged = if (savedVersionCode == -1) {
        sharedPref.edit().putInt("version_code", currentVersionCode).apply()
        true
    } else {
        if (currentVersionCode > savedVersionCode) {
            sharedPref.edit().putInt("version_code", currentVersionCode).apply()
            false
        } else {
            true
        }
    }
    return isVersionUnchanged && isAdsEnabled
}

@JvmName("isVersionUnchangedAndEnabledOf")
fun Context.isVersionUnchangedAndEnabled(): Boolean = isVersionUnchangedAndEnabled(this)

@Keep
@JvmOverloads
fun loadInterstitialAd(context: Context,
                       type: ADUnitType,
                       requestFrom: String,
                       respectDelay: Boolean = false,
                       onAdLoaded: ((InterAdPair?) -> Unit)? = null,
                       onAdDismissed: (() -> Unit)? = null,
                       onAdFailed: (() -> Unit)? = null,
                       onAdClicked: (() -> Unit)? = null,
                       preferenceKey: String? = null

) {

    if (isPremium(context)) {
        return
    }

    if (preferenceKey != null && !preferenceKey.checkPreference()) {
        return
    }
    Logger.log("load inter priority ${type.priority}")
    // Only ADMOB and ADMOB_FACEBOOK load anything; any other priority returns without calling a
    // callback.
    when (type.priority) {

        AdsPriority.ADMOB, AdsPriority.ADMOB_FACEBOOK -> {
            // This call writes the version code, so the first request after an update logs false
            // and later requests log true.
            AnalyticsLogger.logEvent(
                context,
                "${requestFrom}_onInterAdRequest",
                isVersionUnchangedAndEnabled(context)
            )
            InterstitialAd.load(
                context,
                context.getString(type.adUnitIDAM),
                AdRequest.Builder().build(),
                InterAdLoadCallback(
                    context,
                    requestFrom,
                    onAdDismissed,
                    onAdLoaded,
                    onAdFailed,
                    respectDelay,
                    type,
                    onAdClicked

                ),
            )

        }

        else -> {}
    }


}

// The forms ads.InterstitialAdCallback reloads with: placement is the request name, reload the flag
// that reloads again after the next dismissal.
fun loadInterstitial(context: Context,
                     type: ADUnitType,
                     placement: String,
                     reload: Boolean,
                     onLoaded: ((InterAdPair) -> Unit)?,
                     onRetry: (() -> Unit)?,
                     onDismissed: (() -> Unit)?
) = loadInterstitialAd(context, type, placement, reload, { pair -> pair?.let { onLoaded?.invoke(it) } }, onDismissed, onRetry)

/**
 * Passes null as onRetry, so a failed load reaches no callback of the caller.
 */
fun loadInterstitial(context: Context,
                     type: ADUnitType,
                     placement: String,
                     reload: Boolean,
                     onLoaded: ((InterAdPair) -> Unit)?,
                     onDismissed: (() -> Unit)?
) = loadInterstitial(context, type, placement, reload, onLoaded, null, onDismissed)
