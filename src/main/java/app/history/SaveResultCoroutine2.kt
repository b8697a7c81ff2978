/*
 * Saves a scan record as a text file from within a coroutine, then reports the outcome to the user
 * with a toast and, on success, an analytics event.
 */
package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

@Suppress("DEPRECATION")
suspend fun UpdatedScannedBarcodeInfoActivity.saveResultCoroutine2(
        scanRecord: HistoryModel?,
        showWatermark: Boolean?
) {
    // The file is written in the caller's context; the result is reported on the main thread
    val saved = saveScanDataToFile(scanRecord, showWatermark, isOutSideFile = false, isTxt = true)
    // The toasts run only after saveScanDataToFile has returned, so the outcome is final when
    // shown.
    withContext(Dispatchers.Main) {
        if (saved) {
            AnalyticsLogger.logEvent(this@saveResultCoroutine2, "more_save_as_txt", false)
            // If savedFile is null, string concatenation puts the text "null" where the path would
            // be.
            Toast.makeText(this@saveResultCoroutine2, getString(R.string.txt_data_saved) + " in " + savedFile?.absolutePath, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this@saveResultCoroutine2, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }
}
