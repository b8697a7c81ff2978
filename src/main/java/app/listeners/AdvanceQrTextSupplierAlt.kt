/*
 * Supplies the QR encoder with the text held in AdvanceQrActivity.qrContent.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import qrstyle.QrData

class AdvanceQrTextSupplierAlt(
    val activity: AdvanceQrActivity,
    val sourceId: Int) : QrData {
    /**
     * Both branches return qrContent, and the !! throws if it is still null.
     */
    override fun encode(): String {
        return when (sourceId) {
            0 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
    }

}
