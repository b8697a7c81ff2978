/*
 * Returns the activity's qrContent as the QR payload, whatever the mode; qrContent must be
 * non-null when encode is called.
 */
package app.listeners

import qrstyle.QrData
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity

class AdvanceQrTextSupplier2(
    private val activity: AdvanceQrActivity,
    private val mode: Int
) : QrData {
    override fun encode(): String =
        when (mode) {
            0, 1 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
}
