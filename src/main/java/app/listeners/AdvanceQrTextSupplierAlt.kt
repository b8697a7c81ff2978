package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import supplier.QrTextSupplier

class AdvanceQrTextSupplierAlt(
    val activity: AdvanceQrActivity,
    val sourceId: Int) : QrTextSupplier {
    /**
     * Every sourceId returns qrContent, and this throws NullPointerException while qrContent is
     * null.
     */
    override fun supplyText(): String {
        return when (sourceId) {
            0 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
    }

}
