/*
 * Marks the application as loaded when invoked, by setting isLoaded on the AppDelegateX
 * application context.
 */
package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX

class ActivityFlagSetter(private val activity: Activity): () -> Unit {
    override fun invoke() {
        (activity.applicationContext as AppDelegateX).isLoaded = true
    }
}
