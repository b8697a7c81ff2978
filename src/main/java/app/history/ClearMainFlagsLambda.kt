/*
 * Marks the host MainActivityKt's splashAdShown true and clears the application's isLoaded flag
 * when invoked; both casts throw ClassCastException if those contexts are other types.
 */
package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt

class ClearMainFlagsLambda(private val mainFragment: AdHostFragment, private val activity: Activity) : (() -> Unit) {
    override fun invoke() {
        (mainFragment.mContext as MainActivityKt).splashAdShown = true
        (activity.applicationContext as AppDelegateX).isLoaded = false
    }
}
