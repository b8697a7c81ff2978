/*
 * Marks the application object as loaded; the application context must be an AppDelegateX or the
 * cast throws.
 */
package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX

class EnableAppFlagAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        ((activity.applicationContext) as AppDelegateX).isLoaded = true
    }
}
