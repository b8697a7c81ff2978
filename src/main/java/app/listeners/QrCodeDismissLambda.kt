/*
 * Runs after a confirmation. On true it closes both popups and saves the QR code in an IO
 * coroutine; on false it does nothing.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QrCodeDismissLambda(
    val activity: QrCodeActivity,
    val model: HistoryModel?,
    val enabled: Boolean?,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            activity.optionsPopup?.dismiss()
            activity.subMenuPopup?.dismiss()
            // A new scope is created for each call and is not tied to the activity lifecycle.
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch { activity.saveQrCode(model, enabled) }
        }
    }
}
