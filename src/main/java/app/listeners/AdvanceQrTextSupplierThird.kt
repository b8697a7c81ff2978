/*
 * Supplies the QR encoder with the text held in AdvanceQrActivity.qrContent.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import qrstyle.QrData

class AdvanceQrTextSupplierThird(
    val activity: AdvanceQrActivity,
    val sourceId: Int) : QrData {
    /**
     * The result is the same for any sourceId, and a null qrContent throws from !!.
     */
    override fun encode(): String {
        return when (sourceId) {
            0 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
    }
}
