/*
 * Supplies the QR payload as QrData: encode returns the activity's qrContent as it is at call
 * time, whatever the index, and throws if it is still null.
 */
package app.listeners

import qrstyle.QrData

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity

internal class AdvanceQrTitleProvider(
    private val activity: AdvanceQrActivity,
    private val index: Int
) : QrData {
    override fun encode(): String =
        when (index) {
            0 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
}
