/*
 * Clears the application's isLoaded flag, allows ad resume through AppState, then calls
 * onScanSuccess on the holder's adCallback if one is set.
 */
package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import app.dialogs.AppState

class ResumeAdLambda(
    private val activity: Activity,
    private val holder: AdHostFragment
) : () -> Unit {

    override fun invoke() {
        (activity.applicationContext as AppDelegateX).isLoaded = false
        AppState.adResumeAllowed.set(true)
        val ad = holder.adCallback
        ad?.onScanSuccess()
    }
}
