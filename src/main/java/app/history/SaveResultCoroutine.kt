/*
 * Writes scanData to a text file through saveScanDataToFile, then switches to the main thread. On
 * success it logs an analytics event and shows the saved-file notice, and otherwise it shows a
 * failure toast.
 */
package app.history

import android.widget.Toast
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.escape.FileSavedNotifier

/** Saves the scan data to a text file, then reports the outcome on the main thread. */
suspend fun ScannedBarcodeInfoFragment.saveResultCoroutine(
    scanData: HistoryModel,
    appendMode: Boolean?
) {
    // saved is null when hostContext is null, and the equality check below treats that as failure.
    val saved =
        hostContext?.let {
            it.saveScanDataToFile(
                scanData,
                appendMode,
                false,
                true
            )
        }
    withContext(Dispatchers.Main) {
        if (saved == true) {
            hostActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_txt", false) }
            val context = hostContext!!
            // The builder holds the message prefix, and FileSavedNotifier.show receives it
            // together with the saved file's absolute path.
            StringBuilder().apply {
                append(hostContext?.getString(R.string.txt_data_saved)).append(" in ")
                FileSavedNotifier.show(this, savedFile?.absolutePath, context, 0)
            }
        } else {
            hostContext?.let { Toast.makeText(it, "Something went wrong", Toast.LENGTH_SHORT).show() }
        }
    }
}
