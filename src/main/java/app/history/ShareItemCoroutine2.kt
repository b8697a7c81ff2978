/*
 * Logs a share analytics event and writes the entry through saveScanDataToFile with true and false
 * as its last two arguments. The save path in OptionsSubMenuCoroutine2 passes false and its flag
 * there instead.
 */
package app.history

import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity

class ShareItemCoroutine2(
    private val     activity: UpdatedScannedBarcodeInfoActivity,
    private val     entry: HistoryModel,
    private val     selected: Boolean?
) {
    operator fun invoke() {
        AnalyticsLogger.logEvent(activity, "more_share_item", false)
        activity.saveScanDataToFile(entry, selected, true, false)


    }
}
