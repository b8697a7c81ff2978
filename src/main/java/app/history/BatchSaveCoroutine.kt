/*
 * Suspending body that exports the batch fragment's items and then resets its selection UI. The
 * export itself runs on the caller's dispatcher. Toasts, analytics events, the saved-file notice
 * and the list refresh all switch to the main dispatcher. The fragment's isTextExport flag only
 * picks which event and message are shown; the export call receives just the copied list and
 * false.
 */
package app.history

import android.util.Log
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.HistoryModel
import text.escape.FileSavedNotifier
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState

class BatchSaveCoroutine(private val fragment: BatchScanningResultFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
         fragment.let {

            // An empty list shows the no-history toast and skips both the export and the selection
            // reset.
            if (it.allItems.isEmpty()) {
                withContext(Dispatchers.Main){
                                Toast.makeText(it.context, it.context?.getString(R.string.no_history), Toast.LENGTH_SHORT).show()
                }
            } else {
                // The export reads this snapshot, not the live allItems list.
                val list = ArrayList<HistoryModel>()
                list.addAll(it.allItems)
                val exportHistory =
                    it.exportHistory(list, false)
                // exportHistory has already returned at this point, and its boolean picks between
                // the saved-file notice and the error toast.
                withContext(Dispatchers.Main){
                                if (exportHistory) {
                        if (fragment.isTextExport) {
                            fragment.mainActivity?.let { it1 ->
                                AnalyticsLogger.logEvent(
                                    it1, "more_save_as_txt", false
                                )
                            }

                            // The message ends in " in " and is followed by savedFile's absolute
                            // path, which may be null.
                            FileSavedNotifier.showSavedNotice(
                                StringBuilder().append(it.context?.getString(R.string.txt_data_saved)).append(" in "),
                                fragment.savedFile?.absolutePath,
                                it.context,
                                0
                            )
                        } else {
                            fragment.mainActivity?.let { it1 ->
                                AnalyticsLogger.logEvent(
                                    it1, "more_save_as_csv", false
                                )
                            }

                            FileSavedNotifier.showSavedNotice(
                                StringBuilder().append(it.context?.getString(R.string.csv_data_saved)).append(" in "),
                                fragment.savedFile?.absolutePath,
                                it.context,
                                0
                            )
                        }
                    } else {
                        Toast.makeText(it.context, it.context?.getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show()
                    }
                        // The selection is reset whether or not the export succeeded. This clears
                        // the global and adapter flags, empties the filtered items and deselects
                        // every selected scan item.
                        AppState.isSelectionMode = false
                        it.adapter?.selectionEnabled = false
                        it.adapter?.filteredItems?.clear()

                        for (i in 0 until it.allItems.size) {
                            val scanItem = it.allItems[i].scanDataModel
                            if (scanItem?.isSelected == true) {
                                scanItem.isSelected = false
                            }
                        }
                        // Redraws the whole list after the deselection loop so rows reflect the
                        // cleared selection.
                        it.adapter?.notifyDataSetChanged()
                        it.exitSearchMode()


                                    // A failure while dismissing the options dialog or clearing
                                    // the fragment-level flags is only logged, so the coroutine
                                    // still completes.
                                    try {
                            it.optionsDialog?.dismiss()
                            it.isSelectionMode = false
                            it.adapter?.selectionEnabled = false
                        } catch (e: java.lang.Exception) {
                            Log.e("TAG", "optionsSubMenu: " + e.message)
                        }


                }
            }

            return Unit
        }
    }
}
