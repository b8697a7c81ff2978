/*
 * Handles the two buttons of the fragment's optionsDialog. Cancel closes the dialog and leaves
 * selection mode. Confirm logs an analytics event, deletes the listed scans by id through
 * resultsHolder, empties the fragment's resultItems and the shared scanList, closes the dialog and
 * navigates back. Both paths swallow any exception thrown while closing the dialog and navigating
 * back.
 */
package app.history

import app.qrscan.presenter.DialogActionListener
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.scanList

class BatchRemoveCallback(private val fragment: BatchScanningResultFragment) : DialogActionListener {
    override fun onCancelClick() {
        try {
            fragment.optionsDialog?.dismiss()
            fragment.isSelectionMode = false
        } catch (e: Exception) {
        }
    }

    override fun onPositiveClick() {
        val parentActivity = fragment.mainActivity
        if (parentActivity != null) {
            AnalyticsLogger.logEvent(parentActivity, "remove_batch_result_fragment", false)
        }
        val allItems = fragment.allItems
        AppState.isSelectionMode = false
        val scannedIdsList = ArrayList<Int>()
        // Ids are taken from every item in allItems, not only selected ones. They are then sent in
        // a single deleteScanData call.
        for (index in 0 until allItems.size) {
            val scannedId = allItems[index].scanData?.scannedId
            scannedIdsList.add(scannedId!!)
        }
        fragment.resultsHolder?.deleteScanData(scannedIdsList)
        try {
            fragment.resultItems.clear()
            scanList.clear()
            fragment.optionsDialog?.dismiss()
            fragment.isSelectionMode = false
            val mainActivity = fragment.mainActivity
            if (mainActivity != null) {
                mainActivity.onBackPressed()
            }
        } catch (e: Exception) {
        }
    }
}
