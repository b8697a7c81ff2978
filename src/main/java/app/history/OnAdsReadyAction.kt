/*
 * Runs once the ads are ready. It marks the splash ad as shown on the host MainActivityKt and
 * clears the application's isLoaded flag. It then sets AppState.readyFlag and calls onScanSuccess
 * on the owner's adCallback, if one is set. Both casts throw unless the context and application
 * are those types.
 */
package app.history

import android.app.Activity
import app.dialogs.AppState
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt

class OnAdsReadyAction(
    private val owner: AdHostFragment,
    private val activity: Activity,
    ): () -> Unit {

    /**
     * Updates the ad flags and notifies the ad callback.
     */
    override fun invoke() {
        (owner.context as MainActivityKt).splashAdShown = true
        (activity.applicationContext as AppDelegateX).isLoaded=false
        AppState.readyFlag.set(true)
        owner.adCallback?.onScanSuccess()
    }
}
