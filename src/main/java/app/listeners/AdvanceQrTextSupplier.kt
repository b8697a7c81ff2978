/*
 * Supplies the QR encoder with the text held in AdvanceQrActivity.qrContent.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import qrstyle.QrData

class AdvanceQrTextSupplier(
    val activity: AdvanceQrActivity,
    val sourceId: Int) : QrData {
    /**
     * Every sourceId yields qrContent, and the !! throws if it is null.
     */
    override fun encode(): String {
        return when (sourceId) {
            0 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
    }

}
