/*
 * Exports a batch fragment's scan history and then resets its selection UI, or shows a no-history
 * toast when there is nothing to export. The export runs on the caller's dispatcher, and all view,
 * adapter and selection changes are made on the main thread afterwards.
 */
package app.history

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialogs.AppState

suspend fun batchOptions(fragment: BatchScanningResultFragment) {
    if (fragment.allItems.isEmpty()) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                fragment.fragmentContext,
                fragment.fragmentContext?.getString(R.string.no_history),
                Toast.LENGTH_SHORT
            ).show()
        }
    } else {
        // A snapshot copy is exported, so later edits to allItems on the main thread do not change
        // the list passed to exportHistory.
        val resultsCopy = ArrayList(fragment.allItems)
        BatchScanningResultFragment.exportHistory(fragment, resultsCopy, false)
        withContext(Dispatchers.Main) {
            // Selection is turned off both globally in AppState and on the adapter before the
            // selected and filtered lists are cleared.
            AppState.selectionActive = false
            fragment.adapter?.apply { selectionEnabled = false }
            fragment. selectedItems?.clear()
            fragment. adapter?.filteredItems?.clear()

            // Clears isSelected on every stored item so the next selection starts empty; null
            // items or items with null scanData are skipped.
            for (i in 0 until fragment.allItems.size) {
                if (fragment.allItems[i]?.scanData?.isSelected == true) {
                    fragment.allItems[i]?.scanData?.isSelected = false
                }
            }
            fragment. adapter?.notifyDataSetChanged()

            fragment.exitSearchMode()

            // An exception from dismissing the dialog is swallowed and skips the two resets after
            // it, though adapter selection was already disabled above.
            try {
                fragment.optionsDialog?.dismiss()
                fragment.isSelectionMode = false

                fragment.adapter?.apply { selectionEnabled = false }
            } catch (e: Exception) {
            }
        }

    }
}
