/*
 * Keeps the application object's isLoaded flag in step with whether a full-screen ad is showing,
 * and clears the stored interAdPair once the ad is dismissed.
 */
package app.history

import android.content.Context
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.google.android.gms.ads.FullScreenContentCallback

class AdFullScreenCallback2(
    private val context: Context,
    private val activityState: AdHostFragment) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        (context.applicationContext as AppDelegateX).isLoaded = false
        (activityState.hostContext?.applicationContext as AppDelegateX).interAdPair = null
    }

    override fun onAdShowedFullScreenContent() {
        (context.applicationContext as AppDelegateX).isLoaded = true
        super.onAdShowedFullScreenContent()
    }
}
