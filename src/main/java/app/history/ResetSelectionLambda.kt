/*
 * Run when batch-scan loading finishes: it resets the filter position, hides the loading view,
 * clears the loading flag, publishes a copy of the fragment's scan items as the global scanList
 * and notifies the ad callback.
 */
package app.history

import android.os.Handler
import android.os.Looper
import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import app.dialogs.AppState
import app.dialogs.scanList

class ResetSelectionLambda(private val fragment: AdHostFragment) : Function0<Unit> {
    override fun invoke() {
        AppState.filterPosition = 0
        fragment.loadingView?.visibility = View.GONE
        AppState.isLoading.set(false)
        val newList = ArrayList<ScanDataEntity>()
        scanList = newList
        newList.addAll(fragment.scanItems)
        fragment.adCallback?.onBatchScanFinished()
        // Posting to the main looper makes the adapter reload run on the UI thread 200 ms later,
        // whatever thread invoked this.
        Handler(Looper.getMainLooper()).postDelayed({
            fragment.reloadScanAdapter()
        }, 200L)
    }
}
