/*
 * Receives two HistoryModel lists when results are added or removed, and scan start, pause and
 * stop.
 */
package app.qrscan.presenter

import app.model.HistoryModel

interface ScanResultListener {
    fun onResultsAdded(items: ArrayList<HistoryModel>, items1: ArrayList<HistoryModel>)
    fun onResultsRemoved(items: ArrayList<HistoryModel>, items1: ArrayList<HistoryModel>)
    fun onScanStarted()
    fun onScanPaused()
    fun onScanStopped()
}
