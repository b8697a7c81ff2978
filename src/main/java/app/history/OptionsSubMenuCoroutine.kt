/*
 * Exports the whole history list of a batch-scan fragment and then resets its selection state. An
 * empty list only shows a "no history" toast on the main thread. Otherwise the export runs in the
 * caller's coroutine context, and all UI work afterwards is switched to the main dispatcher.
 */
package app.history

import android.util.Log
import android.widget.Toast
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.escape.FileSavedNotifier
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState

suspend fun BatchScanningResultFragment.optionsSubMenuCoroutine() {
    if (allItems.isEmpty()) {
        withContext(Dispatchers.Main) {
            Toast.makeText(context, context?.getString(R.string.no_history), Toast.LENGTH_SHORT).show()
        }
        return
    }
    // The export receives a separate list holding every item, not the fragment's own allItems.
    val selected = java.util.ArrayList<HistoryModel>()
    selected.addAll(allItems)
    val ok = exportHistory(selected, false)
    withContext(Dispatchers.Main) {
        if (ok) {
            // isTextExport chooses between the txt and csv analytics event and message. The
            // message is the saved text plus " in " followed by the saved file's path.
            if (isTextExport) {
                mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_txt", false) }
                FileSavedNotifier.showSavedMessage(
                    StringBuilder().append(context?.getString(R.string.txt_data_saved))
                        .append(" in "), savedFile?.absolutePath, context, 0
                )
            } else {
                mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_csv", false) }
                FileSavedNotifier.showSavedMessage(
                    StringBuilder().append(context?.getString(R.string.csv_data_saved))
                        .append(" in "), savedFile?.absolutePath, context, 0
                )
            }
        } else {
            Toast.makeText(context, context?.getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show()
        }
        // This reset runs whether the export succeeded or failed: selection mode ends, the
        // adapter's filtered items are cleared and every selected scan entry is unselected.
        AppState.isSelectionMode = false
        adapter?.selectionEnabled = false
        adapter?.filteredItems?.clear()
        for (i2 in allItems.indices) {
            val scanData = allItems[i2].scanData
            if (scanData != null && scanData.isSelected) scanData.isSelected = false
        }
        adapter?.notifyDataSetChanged()
        exitSearchMode()
        // If dismissing throws, the error is only logged and the two resets after it are skipped,
        // though the adapter's selection was already disabled above.
        try {
            optionsDialog?.dismiss()
            isSelectionMode = false
            adapter?.selectionEnabled = false
        } catch (e: Exception) {
            Log.e("TAG", "optionsSubMenu: ${e.message}")
        }
    }
}
