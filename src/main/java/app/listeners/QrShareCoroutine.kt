/*
 * Logs a share analytics event and then writes the given scan result through saveScanDataToFile as
 * an outside file, passing the image flag along unchanged.
 */
package app.listeners

import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

/**
 * scanResult and includeImage are both nullable and are forwarded as they are, so
 * saveScanDataToFile decides how null is handled.
 */
class QrShareCoroutine(private val activity: QrCodeActivity, private val scanResult: HistoryModel?, private val includeImage: Boolean?) {

    /**
     * Runs synchronously on the calling thread; the event is logged before the file is written.
     */
    fun invokeSuspend() {
        AnalyticsLogger.logEvent(activity, "more_share_item", false)
        activity.saveScanDataToFile(scanResult, includeImage, isOutSideFile = true, false)
    }
}
