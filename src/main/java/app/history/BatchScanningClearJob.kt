/*
 * Exports every history item of a BatchScanningResultFragment and then resets its selection UI, or
 * shows a no-history toast when the list is empty. The export runs on the caller's dispatcher and
 * finishes before the main-thread block clears selection mode, the filtered list, item flags and
 * the options dialog.
 */
package app.history

import android.util.Log
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.HistoryModel
import app.dialogs.*

class BatchScanningClearJob(private val fragment: BatchScanningResultFragment) {

    suspend fun run() {
        if (fragment.allItems.isEmpty()) {
            withContext(Dispatchers.Main) {
                val ctx = fragment.mContext
                Toast.makeText(ctx, ctx?.getString(R.string.no_history), Toast.LENGTH_SHORT).show()
            }
        } else {
            // Export gets its own list copy, so later changes to allItems do not alter what is
            // exported.
            val take: ArrayList<HistoryModel> = ArrayList(fragment.allItems)
            fragment.mainActivity?.let {
                AnalyticsLogger.logEvent(it, "more_share_item", false)
            }
            fragment.exportHistory(take, true)

            withContext(Dispatchers.Main) {
                AppState.isSelectionMode = false
                val adapter = fragment.adapter
                adapter?.selectionEnabled = false
                adapter?.filteredItems?.clear()

                for (item in fragment.allItems) {
                    val data = item.scanData
                    if (data != null && data.isSelected) {
                        data.isSelected = false
                    }
                }

                adapter?.notifyDataSetChanged()
                fragment.exitSearchMode()

                // If dismiss throws, the two flags below are skipped and the error is only logged.
                try {
                    fragment.optionsDialog?.dismiss()
                    fragment.isSelectionMode = false
                    fragment.adapter?.selectionEnabled = false
                } catch (e: Exception) {
                    Log.e("TAG", "optionsSubMenu: " + e.message)
                }
            }
        }
    }
}
