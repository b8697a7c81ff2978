/*
 * Resets all scanning state when a scan session ends. It hides the overlay, marks scanning
 * stopped, clears the batch overlay flag and replaces the global and fragment result lists with
 * empty ones; the stopped argument is not read.
 */
package app.history

import android.view.View
import app.dialogs.AppState
import app.dialogs.isBatchOverlayShown
import app.dialogs.scanList

class ResetScanStateLambda(val owner: AdHostFragment) : Function1<Boolean, Unit> {
    override fun invoke(stopped: Boolean) {
        owner.overlayView?.visibility = View.GONE
        AppState.isScanning.set(false)
        isBatchOverlayShown = false
        scanList = ArrayList()
        owner.scannedCodes.clear()
        owner.scanResults = ArrayList()
    }
}
