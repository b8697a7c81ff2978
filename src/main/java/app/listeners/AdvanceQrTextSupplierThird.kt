package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import supplier.QrTextSupplier

class AdvanceQrTextSupplierThird(
    val activity: AdvanceQrActivity,
    val sourceId: Int) : QrTextSupplier {
    /**
     * Both branches return qrContent, so a null qrContent throws NullPointerException here.
     */
    override fun supplyText(): String {
        return when (sourceId) {
            0 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
    }
}
