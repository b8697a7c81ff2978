/*
 * Implements ScanResultListener for HistoryBaseFragment and reacts only to onScanStopped. That
 * callback hides the noItemsText view of both the scan fragment and the generated fragment,
 * skipping either one if the fragment or its view is null. The paused, started, added and removed
 * callbacks do nothing.
 */
package app.history

import android.view.View
import app.qrscan.presenter.ScanResultListener
import app.model.HistoryModel

class HistoryLoadCallback(private val fragment: HistoryBaseFragment) : ScanResultListener {
    override fun onScanPaused() {
    }

    override fun onScanStarted() {
    }

    override fun onScanStopped() {
        val scanFrag = fragment.scanFragment
        if (scanFrag != null) {
            val noItemsTxt = scanFrag.noItemsText
            if (noItemsTxt != null) {
                // GONE also releases the layout space the text occupied.
                noItemsTxt.visibility = View.GONE
            }
        }
        val csvFrag = fragment.generatedFragment
        if (csvFrag != null) {
            val noItemsTxt2 = csvFrag.noItemsText
            if (noItemsTxt2 != null) {
                noItemsTxt2.visibility = View.GONE
            }
        }
    }

    override fun onResultsAdded(list: ArrayList<HistoryModel>, historyModelList: ArrayList<HistoryModel>) {
    }

    override fun onResultsRemoved(list: ArrayList<HistoryModel>, historyModelList: ArrayList<HistoryModel>) {
    }
}
