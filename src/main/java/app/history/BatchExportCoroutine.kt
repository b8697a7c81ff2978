/*
 * Runs the batch-result export as a coroutine block whose invoke calls batchExport on the
 * fragment. batchExport copies allItems, passes the copy to exportHistory, then on the main
 * dispatcher shows a toast for the outcome, naming savedFile on success, and turns selection off
 * in AppState, the fragment and its adapter.
 */
package app.history

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialogs.AppState
import app.dialogs.logEventV2

// Coroutine block of the batch share: runs batchExport
class BatchExportCoroutine(private val fragment: BatchScanningResultFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.batchExport()
}

// Exports all batch results, then reports the outcome and resets the selection on the main thread.
private suspend fun BatchScanningResultFragment.batchExport() {
    // allItems!! throws if the list is null; an empty list only shows the no-history toast and
    // leaves selection state unchanged.
    if (allItems!!.isEmpty()) {
        withContext(Dispatchers.Main) {
            Toast.makeText(appContext, appContext?.getString(R.string.no_history), Toast.LENGTH_SHORT).show()
        }
        return
    }
    // Exports a separate list so later changes to allItems do not alter what is written.
    val filterList = ArrayList<HistoryModel>()
    filterList.addAll(allItems!!)
    mainActivity?.let {
        it.logEventV2("more_share_item", false)
    }
    val exportSuccess = exportHistory(filterList, true)
    withContext(Dispatchers.Main) {
        if (exportSuccess) {
            if (isTextExport) {
                mainActivity?.let {
                    it.logEventV2("more_save_as_txt", false)
                }
                Toast.makeText(appContext, "${appContext?.getString(R.string.txt_data_saved)} in ${savedFile?.absolutePath}", Toast.LENGTH_SHORT).show()
            } else {
                mainActivity?.let {
                    it.logEventV2("more_save_as_csv", false)
                }
                Toast.makeText(appContext, "${appContext?.getString(R.string.csv_data_saved)} in ${savedFile?.absolutePath}", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(appContext, appContext?.getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show()
        }
        AppState.selectionMode = false
        adapter?.selectionEnabled = false
        selectedItems?.clear()
        adapter?.selectedItems?.clear()
        // The !! throws if allItems became null; each item's flag is cleared so rows redraw
        // unselected.
        for (i in 0 until allItems?.size!!) {
            allItems?.get(i)?.scanData?.let { if (it.isSelected) it.isSelected = false }
        }
        adapter?.notifyDataSetChanged()
        exitSearchMode()
        // An exception from dismiss is swallowed, and the two resets after it are then skipped.
        try {
            optionsDialog?.dismiss()
            isSelectionMode = false
            adapter?.let { it.selectionEnabled = false }
        } catch (e: Exception) {
        }
    }
}
