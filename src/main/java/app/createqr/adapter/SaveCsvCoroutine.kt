/*
 * Writes a history entry to a CSV file, then switches to the main thread to show a toast; the
 * write itself runs on whatever dispatcher the caller is using.
 */
package app.createqr.adapter

import android.widget.Toast
import app.dialogs.logEvent
import app.dialogs.saveScanDataToFile
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.history.HistoryAdapter
import app.model.HistoryModel

internal suspend fun HistoryAdapter.saveCsvCoroutine(historyModel: HistoryModel, includeHeader: Boolean) {
    val isSaved = context?.let { it.saveScanDataToFile(historyModel, includeHeader, false, isTxt = false) }

    withContext(Dispatchers.Main) {

        // isSaved is null when context is null, so both null and false lead to the generic failure
        // toast.
        if (true == isSaved) {
            context.logEvent("more_save_as_csv", false)

            Toast.makeText(
                context, "${context.getString(R.string.csv_data_saved)} " +
                        "in ${myDir?.absolutePath}", Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }
}
