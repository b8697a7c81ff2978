package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX

/**
 * Sets the `isLoaded` flag on the application object of the Activity's
 * application context.
 */
class ActivityFlagAction(private val activity: Activity) : () -> Unit {
    /**
     * Throws ClassCastException if the application context is not an AppDelegateX.
     */
    override fun invoke() {
        (activity.applicationContext as AppDelegateX).isLoaded = true
    }
}
