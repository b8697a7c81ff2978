/*
 * Reacts to interstitial full-screen events. It sets the shared isAdFree and isInterDelayed flags,
 * records in the isInterADShow preference whether an ad is on screen, logs show and impression
 * events tagged with the placement, and runs the caller's hooks. When reloadAfterDismiss is true,
 * a dismissal or a failure to show calls loadInterstitial again with the same arguments, so
 * another ad gets loaded.
 */
package ads

import android.content.Context
import app.dialogs.AnalyticsLogger
import com.dev.bytes.adsmanager.ADUnitType
import com.dev.bytes.adsmanager.InterAdPair
import com.dev.bytes.adsmanager.isAdFree
import com.dev.bytes.adsmanager.isInterDelayed
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.dev.bytes.adsmanager.loadInterstitial
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.dialogs.Logger

class InterstitialAdCallback(
  private val onDismissed: (() -> Unit)?,
  private val reloadAfterDismiss: Boolean,
  private val context: Context,
  private val adUnitType: ADUnitType,
  private val placement: String,
  private val onAdLoaded: ((InterAdPair) -> Unit)?,
  private val onRetry: (() -> Unit)?,
  private val onShowed: (() -> Unit)?,
) : FullScreenContentCallback() {

  override fun onAdDismissedFullScreenContent() {
    // Clears both flags. onDismissed then runs before the reload and before isInterADShow goes
    // back to false.
    isAdFree = false
    isInterDelayed = false
    Logger.log("inter AM Ad was dismissed.")
    (onDismissed)?.invoke()
    if (reloadAfterDismiss)
      loadInterstitial(context, adUnitType, placement, reloadAfterDismiss, onAdLoaded, onRetry, onDismissed)
    context.getSharedPreferences(
      context.packageName +
          "_preferences", Context.MODE_PRIVATE
    ).edit().putBoolean("isInterADShow", false).apply()
  }

  override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    Logger.log("Inter AM Ad failed to show.")
    // A failure to show only reloads, so the flags, onDismissed and isInterADShow stay as they
    // were.
    if (reloadAfterDismiss)
      loadInterstitial(context, adUnitType, placement, reloadAfterDismiss, onAdLoaded, onRetry, onDismissed)
  }

  override fun onAdImpression() {
    super.onAdImpression()
    AnalyticsLogger.logEvent(
      context, "${placement}_onInterAdImpression", context.isVersionUnchangedAndEnabled()
    )
  }

  override fun onAdShowedFullScreenContent() {
    AnalyticsLogger.logEvent(
      context, "${placement}_onInterAdShowed", context.isVersionUnchangedAndEnabled()
    )
    // Only splash_main, in any letter case, sets isAdFree; every other placement sets
    // isInterDelayed instead.
    if (placement.equals("splash_main", true)) {
      isAdFree = true
      isInterDelayed = false
    } else {
      isAdFree = false
      isInterDelayed = true
    }
    Logger.log("inter AM Ad showed fullscreen content.")
    (onShowed)?.invoke()
    context.getSharedPreferences(
      context.packageName +
          "_preferences", Context.MODE_PRIVATE
    ).edit().putBoolean("isInterADShow", true).apply()
  }
}
