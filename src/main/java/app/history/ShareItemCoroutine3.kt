/*
 * Logs a more_share_item event, then passes the model and state to saveScanDataToFile on the
 * activity with both trailing flags true. share must be called explicitly; construction does
 * nothing.
 */
package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

class ShareItemCoroutine3(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val model: HistoryModel,
    private val state: Boolean?,
) {
    fun share() {
        activity.let {
            AnalyticsLogger.logEvent(activity, "more_share_item", false)
        }
        activity.saveScanDataToFile(
            model,
            state,
            true,
            true
        )
    }
}
