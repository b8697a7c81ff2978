/*
 * Follows the full-screen lifecycle of an interstitial ad shown for BatchScanningResultFragment
 * and keeps the isInterADShow preference and the application's isLoaded flag in step with it. When
 * the ad shows, both are set to true and the callback runs. On dismissal, both are cleared and the
 * next interstitial is loaded under the batch_scanning_result_fragment key.
 */
package app.history

import android.app.Activity
import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.dialogs.PrefsStore
import app.dialogs.Logger

class InterstitialAdCallback2(
    val owner: BatchScanningResultFragment,
    val activity: Activity?,
    val callback: () -> Unit
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Logger.a("inter AM Ad was dismissed.")
        PrefsStore.getInstance(owner.mContext).putBoolean("isInterADShow", false)
        (activity?.applicationContext as AppDelegateX).isLoaded = false
        (activity?.applicationContext as AppDelegateX).loadInterstitial("batch_scanning_result_fragment")
        Log.d("loadAd", "BatchResult 1992")
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        Logger.a("Inter AM Ad failed to show.")
        // When the ad cannot be shown, only the callback runs, so the caller still goes on. The
        // flags are left as they were.
        callback.invoke()
    }

    override fun onAdShowedFullScreenContent() {
        Logger.a("inter AM Ad showed fullscreen content.")
        PrefsStore.getInstance(owner.mContext).putBoolean("isInterADShow", true)
        (activity?.applicationContext as AppDelegateX).isLoaded = true
        callback.invoke()
    }
}
