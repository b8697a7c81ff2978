/*
 * Supplies the activity's current QR content as the text to encode. Both mode branches return the
 * same value, and a null qrContent throws.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import qrstyle.QrData

class AdvanceQrTextSupplier3(
    val activity: AdvanceQrActivity,
    val mode: Int,
) : QrData {
    override fun encode(): String {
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
