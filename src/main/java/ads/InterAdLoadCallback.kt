/*
 * Handles the result of an AdMob interstitial load for one placement. On success it logs, attaches
 * an InterstitialAdCallback built from the same placement data, then wraps the ad in an
 * InterAdPair for onLoaded. On failure it logs the error message and calls onFailed.
 */
package ads

import android.content.Context
import app.dialogs.Logger
import com.dev.bytes.adsmanager.ADUnitType
import com.dev.bytes.adsmanager.InterAdPair
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Load result of loadInterstitialAd: a loaded ad gets the placement's InterstitialAdCallback and
 * is handed on in an InterAdPair; a failed load calls onFailed.
 */
class InterAdLoadCallback(
  private val context: Context,
  private val requestFrom: String,
  private val onDismissed: (() -> Unit)?,
  private val onLoaded: ((InterAdPair?) -> Unit)?,
  private val onFailed: (() -> Unit)?,
  private val respectDelay: Boolean,
  private val type: ADUnitType,
  private val onClicked: (() -> Unit)?,
) : InterstitialAdLoadCallback() {

  override fun onAdLoaded(ad: InterstitialAd) {
    Logger.log("inter AM Ad loaded for $requestFrom")
    // The full-screen callback is set before onLoaded runs, so the ad is already wired to this
    // placement's dismiss, failure and click handlers when the receiver gets it.
    ad.fullScreenContentCallback = InterstitialAdCallback(
      onDismissed, respectDelay, context, type, requestFrom, onLoaded, onFailed, onClicked
    )
    (onLoaded)?.invoke(InterAdPair(ad))
  }

  override fun onAdFailedToLoad(loadAdError: LoadAdError) {
    Logger.log("inter AM Ad failed to load for $requestFrom: ${loadAdError.message}")
    (onFailed)?.invoke()
  }
}
