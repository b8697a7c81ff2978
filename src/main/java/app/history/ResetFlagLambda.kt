/*
 * Marks the application delegate as not loaded, raises AppState.processing so incoming camera
 * frames are ignored, and tells the scan presenter the scan has finished.
 */
package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import app.dialogs.AppState

class ResetFlagLambda(
    private val     activity: Activity,
    private val     fragment: AdHostFragment
) : Function0<Unit> {



     override operator fun invoke() {
        val appDelegate =
            activity.applicationContext as AppDelegateX
        appDelegate.isLoaded = false
        AppState.processing.set(true)
        fragment.scanPresenter.onScanFinished()
    }
}
