/*
 * Writes a history entry to a TXT file, then switches to the main thread to log the event and show
 * a toast with the adapter's myDir path.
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

internal suspend fun HistoryAdapter.saveTxtCoroutine(historyModel: HistoryModel, includeHeader: Boolean) {
    val isSaved = context?.let { it.saveScanDataToFile(historyModel, includeHeader, false, isTxt = true) }

    withContext(Dispatchers.Main) {
        // A null context leaves isSaved null, which this check treats the same as a failed write.
        if (true == isSaved) {
            context.logEvent("more_save_as_txt", false)

            Toast.makeText(
                context, "${context.getString(R.string.txt_data_saved)} " +
                        "in ${myDir?.absolutePath}", Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }
}
