/*
 * Follows the lifecycle of a Google Mobile Ads interstitial shown over ScanFragment. When the ad
 * shows, the isInterADShow preference and the application's isLoaded flag are set true. On
 * dismissal both are cleared and the next interstitial is requested before onAdClosed runs. The
 * application context must be an AppDelegateX, or the casts throw.
 */
package app.history

import android.app.Activity
import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.dialogs.PrefsStore
import app.dialogs.Logger

class InterstitialAdCallback(
    private val fragment: ScanFragment,
    private val activity: Activity,
    private val onAdClosed: () -> Unit
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Logger.log("inter AM Ad was dismissed.")
        PrefsStore.getInstance(fragment.appContext).putBoolean2("isInterADShow", false)
        (activity.applicationContext as AppDelegateX).isLoaded = false
        (activity.applicationContext as AppDelegateX).loadInterstitial("scan_fragment")
        Log.d("loadAd", "ScanFragment 682")
        onAdClosed()
    }

    /**
     * A failed show changes neither the preference nor isLoaded and requests no new ad; it only
     * logs and calls onAdClosed.
     */
    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        Logger.log("Inter AM Ad failed to show.")
        onAdClosed()
    }

    override fun onAdShowedFullScreenContent() {
        Logger.log("inter AM Ad showed fullscreen content.")
        PrefsStore.getInstance(fragment.appContext).putBoolean2("isInterADShow", true)
        (activity.applicationContext as AppDelegateX).isLoaded = true
    }
}
