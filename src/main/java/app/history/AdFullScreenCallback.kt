/*
 * Keeps the app-wide ad state in step with a full-screen ad. Showing the ad marks it as loaded.
 * Dismissing it clears that flag and the stored interstitial pair, using the host fragment's
 * context for the second step.
 */
package app.history

import android.content.Context
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.google.android.gms.ads.FullScreenContentCallback

class AdFullScreenCallback(
    private val context: Context,
    private val fragment: AdHostFragment
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        (context.applicationContext as AppDelegateX).isLoaded = false
        (fragment.hostContext?.applicationContext as AppDelegateX).interAdPair = null
    }

    override fun onAdShowedFullScreenContent() {
        (context.applicationContext as AppDelegateX).isLoaded = true
        super.onAdShowedFullScreenContent()

    }
}
