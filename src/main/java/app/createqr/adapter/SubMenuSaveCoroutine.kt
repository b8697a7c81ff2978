/*
 * Saves a history entry as TXT or CSV depending on isTxt, then on the main thread logs the
 * matching event and shows a toast with the matching saved message and the adapter's myDir path.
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

internal suspend fun HistoryAdapter.subMenuSaveCoroutine(
    historyModel: HistoryModel,
    includeHeader: Boolean,
    isTxt: Boolean
) {
    // context?.let leaves isSaved null when context is null, and true == isSaved sends that case,
    // like a false result, to the generic failure toast.
    val isSaved = context?.let { it.saveScanDataToFile(historyModel, includeHeader, false, isTxt = isTxt) }

    withContext(Dispatchers.Main) {
        if (true == isSaved) {
            if (isTxt) {
                context.logEvent("more_save_as_txt", false)
                Toast.makeText(
                    context, "${context.getString(R.string.txt_data_saved)} " +
                            "in ${myDir?.absolutePath}", Toast.LENGTH_SHORT
                ).show()
            } else {
                context.logEvent("more_save_as_csv", false)
                Toast.makeText(
                    context, "${context.getString(R.string.csv_data_saved)} " +
                            "in ${myDir?.absolutePath}", Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }
}
