package app.history

import android.content.Context
import android.widget.PopupWindow
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.HistoryModel
import text.escape.FileSavedNotifier
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

/**
 * Holds nullable references that the actions below read; each action checks them before use,
 * except where marked non-null.
 */
class ScannedBarcodeInfoFragment {

    var mainActivity: MainActivityKt? = null
    var context: Context? = null
    var savedFile: File? = null
    var popupWindow: PopupWindow? = null
    var popupWindowAlt: PopupWindow? = null

}

class ShareItemAction(
    private val f: ScannedBarcodeInfoFragment,
    private val item: HistoryModel,
    private val isFavorite: Boolean?,
    private val isForShare: Boolean
) {
    suspend operator fun invoke() {
        // Only this call passes true as the fourth argument, while SaveOptionCoroutine passes
        // false for the same data.
        f.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_share_item", false) }
        f.context?.let { saveScanDataToFile(it, item, isFavorite, true, isForShare) }
    }
}

class SaveOptionCoroutine(
    private val f: ScannedBarcodeInfoFragment,
    private val item: HistoryModel,
    private val isFavorite: Boolean?,
    private val isForShare: Boolean
) {
    suspend operator fun invoke() {
        // isSaved stays null when there is no context, and SaveResultToast treats null the same as
        // false.
        val isSaved = f.context?.let {
            saveScanDataToFile(it, item, isFavorite, false, isForShare)
        }
        // Toasts and the saved-file notice touch the UI, so they run on the main thread after the
        // file work.
        withContext(Dispatchers.Main) {
            SaveResultToast(isSaved, isForShare, f).invoke()
        }
    }

    class SaveResultToast(
        private val isSaved: Boolean?,
        private val isForShare: Boolean,
        private val f: ScannedBarcodeInfoFragment
    ) {
        suspend fun invoke() {
            // Only an exact true counts as saved; both false and null show the generic failure
            // toast.
            if (isSaved == true) {
                // When isForShare is true, the save is logged and reported as text; otherwise it
                // is logged and reported as CSV.
                if (isForShare == true) {
                    f.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_txt", false) }
                    // The message is the saved string plus " in ", followed by the saved file's
                    // path.
                    FileSavedNotifier.show(
                        StringBuilder(
                            f.context!!.getString(R.string.txt_data_saved)
                        ).append(" in "),
                        f.savedFile?.absolutePath,
                        f.context!!,
                        0
                    )
                } else {
                    f.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_csv", false) }
                    FileSavedNotifier.show(
                        StringBuilder(
                            f.context!!.getString(R.string.csv_data_saved)
                        ).append(" in "),
                        f.savedFile?.absolutePath,
                        f.context!!,
                        0
                    )
                }
            } else {
                Toast.makeText(f.context!!, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

class PopupDismissAction(
    private val f: ScannedBarcodeInfoFragment,
    private val item: HistoryModel,
    private val isFavorite: Boolean?,
    private val isForShare: Boolean
) : (Boolean) -> Unit {
    override fun invoke(param: Boolean) {
        // A false result does nothing; only true closes both popups and starts the share.
        if (param) {

            f.popupWindow?.dismiss()
            f.popupWindowAlt?.dismiss()

            // The share runs on the IO dispatcher so the file work stays off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                ShareItemCoroutine(f, item, isFavorite, isForShare).invoke()
            }


        }
    }
}
