/*
 * Reacts to a confirmation result. When ok is true it closes both popups and starts the save on
 * the IO dispatcher; when it is false it does nothing.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PopupDismissCallback(
    private val activity: QrCodeActivity,
    private val historyModel: HistoryModel,
    private val selected: Boolean?,
    private val force: Boolean,
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        if (ok) {
            activity.subMenuPopup?.dismiss()
            activity.optionsPopup?.dismiss()
            CoroutineScope(Dispatchers.IO).launch {
                // force is passed on as txtFormat, which chooses the text or CSV message and event
                // after the save.
                SaveDataCoroutine(activity, historyModel, selected, force).invokeSuspend()
            }
        }
    }
}
