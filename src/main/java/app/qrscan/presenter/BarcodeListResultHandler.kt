/*
 * Receives the barcode list from an ML Kit scan and turns it into one ScanResult for the
 * presenter's callback, or starts another scan attempt.
 */
package app.qrscan.presenter

import android.graphics.Bitmap
import app.dialogs.toBarcodeFormat
import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.CoroutineScope
import app.model.ScanResult

class BarcodeListResultHandler(
    private val scope: CoroutineScope,
    private val presenter: QRCodePresenter,
    private val bitmap: Bitmap,
    private val path: String?
) : (List<Barcode>) -> Unit {
    override fun invoke(barcodes: List<Barcode>) {
        val first = barcodes.firstOrNull()
        // Only the first barcode is reported. An empty list means nothing was found.
        if (first != null) {
            presenter.callback.onResult(
                ScanResult(
                    first.displayValue,
                    first.valueType,
                    bitmap,
                    first.format,
                    toBarcodeFormat(first.format).toString()
                )
            )
        } else if (presenter.retryCount < 3) {
            // Each retry raises the shared count, so launchScan decodes at the next smaller size.
            // Once the count reaches 3, the empty result below is sent instead.
            presenter.retryCount++
            QRCodePresenter.launchScan(presenter, path)
        } else {
            presenter.callback.onResult(ScanResult())
        }
    }
}
