package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel

/**
 * When confirmed, dismisses the QR popups and launches [QrCodeSaveCoroutine].
 */
class QrPopupDismissAction(
    private val activity: QrCodeActivity,
    private val dataHolder: HistoryModel,
    private val hasData: Boolean?
) : (Boolean) -> Unit {

    /**
     * false does nothing and the popups stay open. true dismisses both popups before
     * QrCodeSaveCoroutine is launched on the IO dispatcher.
     */
    override fun invoke(value: Boolean) {
        if (value) {
            activity.subMenuPopup?.dismiss()
            activity.optionsPopup?.dismiss()
            CoroutineScope(Dispatchers.IO).launch { activity.saveQrCode(dataHolder, hasData) }
        }
    }
}
