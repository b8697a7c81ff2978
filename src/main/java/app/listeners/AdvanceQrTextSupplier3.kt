package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import d6.a_2

class AdvanceQrTextSupplier3(
    val activity: AdvanceQrActivity,
    val mode: Int,
) : a_2 {
    /**
     * Every mode returns the same content, and it throws if qrContent is null.
     */
    override fun d(): String {
        return when (mode) {
            0 -> {
                activity.qrContent!!
            }
            else -> {
                activity.qrContent!!
            }
        }
    }
}
