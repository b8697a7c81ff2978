/*
 * When invoked, it marks the splash ad as shown on the host, resets the application's loaded flag
 * and sets the global ad-shown flag. It then reports success to the fragment's ad callback.
 */
package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import app.dialogs.AppState

class EnableAdsAction(
    private val controller: AdHostFragment,
    private val activity: Activity
) : () -> Unit {

    override fun invoke() {
        val host = controller.hostContext as MainActivityKt
        host.splashAdShown = true

        (activity.applicationContext as AppDelegateX).isLoaded = false
        AppState.adShown.set(true)

        controller.adCallback?.onScanSuccess()
    }
}
