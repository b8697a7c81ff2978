/*
 * Exports every item held by the CSV history fragment to a file, then reports the outcome and
 * resets the fragment's selection state. The export runs in the caller's coroutine context, and
 * only the toasts, notifications and view updates switch to Dispatchers.Main. The cleanup after
 * the outcome runs whether the export succeeded or not.
 */
package app.history

import android.widget.Toast
import app.dialogs.AnalyticsLogger
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.escape.FileSavedNotifier

suspend fun saveCsvTxtFile(fragment: HistoryBaseFragment) {
    // When the history list is empty, nothing is exported and only a toast is shown.
    if (fragment.csvFragment?.allItems?.isEmpty() == true) {
        withContext(Dispatchers.Main) {
            val ctx = fragment.appContext
            Toast.makeText(
                ctx, ctx?.getString(R.string.no_history), Toast.LENGTH_SHORT
            )
                .show()
        }
    } else {
        val selected = ArrayList<HistoryModel>()
        selected.addAll(fragment.csvFragment?.allItems!!)
        // Passes a new list holding every item, not just the checked ones, to exportHistoryToFile,
        // and its boolean result decides which message follows.
        val success = fragment.exportHistoryToFile(selected, false, false)
        withContext(Dispatchers.Main) {
            if (success) {
                // txtMode picks both the analytics event name and which saved-data string goes
                // before the directory path in the notification.
                if (fragment.txtMode) {
                    fragment.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_txt", false) }

                    FileSavedNotifier.notifySaved(
                        StringBuilder().append(
                            fragment.appContext?.getString(
                                R.string.txt_data_saved
                            )
                        ).append(" in "),
                        fragment.qrScannerDir?.absolutePath,
                        fragment.appContext,
                        0
                    )
                } else {
                    fragment.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_csv", false) }

                    FileSavedNotifier.notifySaved(
                        StringBuilder().append(
                            fragment.appContext?.getString(R.string.csv_data_saved)
                        ).append(" in "),
                        fragment.qrScannerDir?.absolutePath,
                        fragment.appContext,
                        0
                    )
                }
            } else {
                val ctx = fragment.appContext
                Toast.makeText(
                    ctx,
                    ctx?.getString(R.string.some_thing_wrong),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            fragment.csvFragment?.pendingItems?.clear()

            fragment.csvFragment?.adapter2?.filteredItems?.clear()
            // Clears isSelected on every item's generate entity, so the list redraws with no
            // checked rows after notifyDataSetChanged.
            for (i in 0 until fragment.csvFragment?.allItems?.size!!) {
                val selected = fragment.csvFragment?.allItems?.get(i)?.generateEntity?.isSelected == true
                if (selected) {
                    fragment.csvFragment?.allItems?.get(i)?.generateEntity?.isSelected = false
                }
            }
            fragment.csvFragment?.adapter2?.notifyDataSetChanged()
            fragment.showNormalView()
            // If dismissing the dialog throws, the exception is swallowed and the two assignments
            // after it are skipped.
            try {
                fragment.dialogHelper?.dismiss()
                fragment.pendingRefresh = false
                fragment.csvFragment?.adapter2?.selectionEnabled = false
            } catch (_: Exception) {
            }
        }
    }
}
