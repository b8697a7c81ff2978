/*
 * When invoked, marks the host MainActivityKt's splash ad as shown and clears the application's
 * isLoaded flag; either cast throws if its context is another type.
 */
package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt

class ResetFlagsLambda(
    val mainHost: AdHostFragment,
    val activity: Activity
) : () -> Unit {
    override fun invoke() {
        (mainHost.mContext as MainActivityKt).splashAdShown = true
        (activity.applicationContext as AppDelegateX).isLoaded = false
    }
}
