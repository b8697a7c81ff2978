/*
 * Logs a share analytics event, then calls saveScanDataToFile with its third argument true,
 * passing on the possibly null history model, the selection and force.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

class ShareMenuCoroutine(
    private val activity: QrCodeActivity,
    private val historyModel: HistoryModel?,
    private val selected: Boolean?,
    private val force: Boolean,
) {
    fun invokeSuspend() {
        AnalyticsLogger.logEvent(activity, "more_share_item", false)
        activity.saveScanDataToFile(historyModel, selected, true, force)
    }
}
