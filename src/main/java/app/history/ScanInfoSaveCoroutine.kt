/*
 * Saves one history entry to a CSV file for ScannedBarcodeInfoFragment and then reports the result
 * on the main thread. On success it logs an event and shows a notice with the file path; on
 * failure, or with no context, it shows an error toast.
 */
package app.history

import android.widget.Toast
import app.dialogs.logEvent
import app.dialogs.saveScanDataToFile
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.escape.FileSavedNotifier

class ScanInfoSaveCoroutine(
    private val fragment: ScannedBarcodeInfoFragment,
    private val historyModel: HistoryModel,
    private val exportOption: Boolean?
          ) {


    suspend fun save() {
        val context = fragment.appContext
        // saved stays null when there is no context, which falls through to the error branch.
        val saved = context?.let {
            // The save runs on the caller's dispatcher. Only the result handling below switches to
            // Main.
            it.saveScanDataToFile(historyModel, exportOption, false, false)
        }
        withContext(Dispatchers.Main) {
            // Comparing with true treats both false and null (no context) as failure.
            if (saved == true) {
                fragment.mainActivity?.logEvent("more_save_as_csv", false)
                // The fragment must still have a context when the save succeeds, or this assertion
                // throws.
                val savedContext = fragment.appContext!!
                // The notice text is the "CSV data saved" string followed by " in ", and the
                // fragment's csvFile path is passed separately. The path may be null if csvFile is
                // unset.
                FileSavedNotifier.notifyFileSaved(
                    StringBuilder().append(
                        fragment.appContext?.getString(
                            R.string.csv_data_saved
                        )
                    )
                        .append(
                            " in "
                        ),
                    fragment.csvFile?.absolutePath,
                    savedContext,
                    0
                )
            } else fragment.appContext?.let {
                Toast.makeText(it, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
