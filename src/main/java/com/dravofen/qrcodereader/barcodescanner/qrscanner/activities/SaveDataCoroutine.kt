/*
 * Writes the history data through saveScanDataToFile with its third argument false, then reports
 * the outcome on the main thread.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import app.model.HistoryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialogs.saveScanDataToFile

class SaveDataCoroutine(
    private val activity: QrCodeActivity,
    private val historyModel: HistoryModel,
    private val selected: Boolean?,
    private val txtFormat: Boolean,
) {
    suspend fun invokeSuspend() {
        val saved = activity.saveScanDataToFile(historyModel, selected, false, txtFormat)
        // The result step shows toasts, so it is switched to Main.
        withContext(Dispatchers.Main) {
            SaveResultCoroutine(saved, txtFormat, activity).invokeSuspend()
        }
    }
}
