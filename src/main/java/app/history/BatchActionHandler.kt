/*
 * Handles the two buttons of the batch-selection options dialog on a scan-result list. Cancel
 * clears every selection and leaves selection and search mode. Positive deletes the selected
 * scans: when the saveHistory preference is off, they are removed from the in-memory scanList
 * only. When it is on, their ids are deleted from the database first, and the list and UI are
 * updated only if the reported count matches. State is shared through the global AppState flags
 * and the fragment's public fields.
 */
package app.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.scanList
import app.qrscan.presenter.DialogActionListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class BatchActionHandler(private val fragment: BatchScanningResultFragment) : DialogActionListener {

    override fun onCancelClick() {
        AppState.isBatchSelectionMode = false
        fragment.adapter?.selectionEnabled = false
        fragment.selectedItems.clear()
        fragment.adapter?.filteredItems?.clear()

        // Clears the isSelected flag on every item, not just the selected ones; the `!!` requires
        // each item in allItems to carry scanData.
        for (i in 0 until fragment.allItems.size) {
            if (fragment.allItems[i].scanData!!.isSelected) {
                fragment.allItems[i].scanData!!.isSelected = false
            }
        }
        fragment.adapter?.notifyDataSetChanged()
        fragment.exitSearchMode()
        
        // If dismiss throws, the exception is swallowed and the two resets after it are skipped.
        // Adapter selection was already turned off above.
        try {
            fragment.optionsDialog?.dismiss()
            fragment.isSelectionMode = false
            fragment.adapter?.selectionEnabled = false
        } catch (e: Exception) { }
    }

    override fun onPositiveClick() {
        fragment.optionsDialog?.dismiss()
        
        fragment.mainActivity?.let {
            AnalyticsLogger.logEvent(it, "remove_batch_result_fragment", false)
        }
        AppState.isBatchSelectionMode = false
        
        // A missing prefs object falls through to true, so the database path is taken.
        val saveHistory = fragment.prefs?.getBoolean("saveHistory") ?: true
        if (!saveHistory) {
            for (i in 0 until fragment.selectedItems.size) {
                scanList.remove(fragment.selectedItems[i].scanData)
            }
            // While a search is active, allItems is not reloaded, so the empty check below reads
            // the list as it stands.
            if (!AppState.isSearchActive) {
                fragment.reloadItems()
            }
            fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
            fragment.noItemsText!!.visibility = if (fragment.allItems.isEmpty()) View.VISIBLE else View.GONE
            fragment.selectedItems.clear()
            fragment.adapter?.filteredItems?.clear()
            fragment.exitSearchMode()
            try {
                fragment.optionsDialog?.dismiss()
                fragment.isSelectionMode = false
                fragment.adapter?.selectionEnabled = false
            } catch (e: Exception) { }
            return
        }

        // Saved history: the selected rows are deleted from the database too
        val deleteIdsList = ArrayList<Int>()
        for (i in 0 until fragment.selectedItems.size) {
            // A selected item without scannedId throws here, before anything has been removed
            // from scanList.
            deleteIdsList.add(fragment.selectedItems[i].scanData?.scannedId!!)
        }
        
        val deleteCount = fragment.resultsHolder?.deleteScanData(deleteIdsList)
        // Partial deletes change nothing here: with 3 ids and a returned count of 2, scanList
        // keeps all three, though the dialog was already dismissed. A null resultsHolder also
        // skips this block.
        if (deleteCount != null && deleteCount == deleteIdsList.size) {
            for (i in 0 until fragment.selectedItems.size) {
                scanList.remove(fragment.selectedItems[i].scanData)
            }
            if (!AppState.isSearchActive) {
                fragment.reloadItems()
            }
            fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
            fragment.noItemsText!!.visibility = if (fragment.allItems.isEmpty()) View.VISIBLE else View.GONE
            fragment.selectedItems.clear()
            fragment.adapter?.filteredItems?.clear()
            fragment.exitSearchMode()
            try {
                fragment.optionsDialog?.dismiss()
                fragment.isSelectionMode = false
                fragment.adapter?.selectionEnabled = false
            } catch (e: Exception) { }
        }
    }
}
