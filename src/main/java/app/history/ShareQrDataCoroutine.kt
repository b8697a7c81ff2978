/*
 * Saves a scan record to a file and tells the user how it went. shareQrData calls the activity's
 * saveScanDataToFile on the caller's dispatcher, then switches to the main thread. There,
 * SaveResultCoroutine.run logs an analytics event and shows a toast with the file path on success,
 * or shows a generic failure toast.
 */
package app.history

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.saveScanDataToFile
import app.dialogs.AnalyticsLogger
import app.model.HistoryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun shareQrData(app: UpdatedScannedBarcodeInfoActivity, scanData: HistoryModel, flag: Boolean?) {

    // The save runs before the thread switch, so it stays on whatever dispatcher launched this
    // function.
    val saved = app.saveScanDataToFile(scanData, flag, false, false)
    // Report the result on the main thread
    withContext(Dispatchers.Main) {
        SaveResultCoroutine.run(saved, app)
    }
}

private class SaveResultCoroutine {
    companion object {
        fun run(saved: Boolean, app: UpdatedScannedBarcodeInfoActivity) {
            if (saved) {
                AnalyticsLogger.logEvent(app, "more_save_as_csv", false)
                // If csvDataFile is null, the string template prints the word null in place of the
                // path.
                Toast.makeText(app,"${app.getString(R.string.csv_data_saved)} in ${app.csvDataFile?.absolutePath}", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(app,"Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
