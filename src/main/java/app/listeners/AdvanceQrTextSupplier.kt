package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import supplier.QrTextSupplier

class AdvanceQrTextSupplier(
    val activity: AdvanceQrActivity,
    val sourceId: Int) : QrTextSupplier {
    /**
     * Every sourceId yields qrContent, and this throws NullPointerException if qrContent is still
     * null.
     */
    override fun supplyText(): String {
        return when (sourceId) {
            0 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
    }

}
