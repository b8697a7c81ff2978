/*
 * Saves one scan's data to a file and reports the result. The suspend function calls
 * saveScanDataToFile on the caller's dispatcher. It then switches to Dispatchers.Main, so the
 * analytics event and either toast run on the UI thread.
 */
package app.listeners

import android.widget.Toast
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun QrCodeActivity.saveQrCode(item: HistoryModel?,onlyContent: Boolean?) {
    var isSaved =  saveScanDataToFile(
        item,
        onlyContent,
        false,
        false
    )
    withContext(Dispatchers.Main) {
        if (isSaved) {

            AnalyticsLogger.logEvent(this@saveQrCode, "more_save_as_csv", false)

            // The success message appends the absolute path of saveDirectory to the saved-data
            // string.
            Toast.makeText(
                this@saveQrCode,
                getString(R.string.csv_data_saved) + " in " + this@saveQrCode.saveDirectory?.absolutePath,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                this@saveQrCode,
                "Something went wrong",
                Toast.LENGTH_SHORT
            ).show()

        }
    }
}
