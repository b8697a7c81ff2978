/*
 * Saves a scan record to a file, then switches to the main dispatcher to report the outcome. The
 * nested SaveFeedbackCoroutine treats a true save result as success. On success, its asText flag
 * picks a txt or csv analytics event and a toast with the fragment's savedFile path. Any other
 * result shows a generic error toast.
 */
package app.history

import android.widget.Toast
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OptionsSubMenuCoroutine2(
    private val     fragment: ScannedBarcodeInfoFragment,
    private val     scanData: HistoryModel,
    private val     asText: Boolean?,
    private val     flag: Boolean
) {
    suspend operator fun invoke() {
        // A null mContext skips the save and yields null, which the feedback step reports as
        // failure.
        val savedFile = fragment.mContext?.saveScanDataToFile(scanData, asText, false, flag)

        withContext(Dispatchers.Main) {
            // flag is passed as the feedback's asText, so flag, not this class's asText property,
            // picks the txt or csv message.
            SaveFeedbackCoroutine(savedFile, flag, fragment)()
        }
    }

    class SaveFeedbackCoroutine(
    private val     success: Boolean?,
    private val     asText: Boolean,
    private val     fragment: ScannedBarcodeInfoFragment
) {
    operator fun invoke() {
        when (success) {
            true -> if (asText) {
                fragment.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_txt", false) }
                Toast.makeText(
                    fragment.mContext!!,
                    fragment.mContext?.getString(R.string.txt_data_saved) + " in "
                            + (fragment.savedFile?.absolutePath),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                fragment.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_csv", false) }
                Toast.makeText(
                    fragment.mContext!!,
                    fragment.mContext?.getString(R.string.csv_data_saved) + " in "
                            + (fragment.savedFile?.absolutePath),
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                // Returns without a toast when the fragment has no context.
                val context = fragment.mContext ?: return
                Toast.makeText(
                    context,
                    "Something went wrong",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
}
