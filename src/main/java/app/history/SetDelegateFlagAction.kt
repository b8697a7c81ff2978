/*
 * When invoked, it casts the application context to AppDelegateX and sets that object's isLoaded
 * flag to true.
 */
package app.history

import android.app.Activity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX

class SetDelegateFlagAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val appDelegateX = activity.applicationContext as AppDelegateX
        appDelegateX.isLoaded = true
    }
}
