package app.qrscan.presenter

import android.graphics.Bitmap
import app.dialogs.toBarcodeFormat
import kotlinx.coroutines.CoroutineScope
import app.model.ScanResult

class BarcodeListResultHandler(
    private val scope: CoroutineScope,
    private val presenter: QRCodePresenter,
    private val bitmap: Bitmap,
    private val path: String?
) : (List<vb.a_2>) -> Unit {
    /**
     * Only the first barcode is reported. An empty list retries under the same limit of 3, then
     * reports an empty ScanResult.
     */
    override fun invoke(barcodes: List<vb.a_2>) {
        val first = barcodes.firstOrNull()
        if (first != null) {
            presenter.callback.onResult(
                ScanResult(
                    first.a(),
                    first.d(),
                    bitmap,
                    first.b(),
                    toBarcodeFormat(first.b()).toString()
                )
            )
        } else if (presenter.retryCount < 3) {
            presenter.retryCount++
            QRCodePresenter.launchScan(presenter, path)
        } else {
            presenter.callback.onResult(ScanResult())
        }
    }
}
