/*
 * Holds the callback, context and retry state shared by one scan flow. launchScan starts each
 * file-based attempt as a background job and keeps only the newest one running.
 */
package app.qrscan.presenter

import android.content.Context
import android.graphics.Bitmap
import com.google.mlkit.vision.barcode.BarcodeScanner
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QRCodePresenter(
    var callback: ScanResultCallback,
    var mContext: Context
) {
    var job: Job? = null
    /**
     * Attempt number that ScanPathTask reads as an index into the sizes array, so it must stay
     * between 0 and 3.
     */
    var retryCount: Int = 0
    var maxRetries = 3
    var scanner: BarcodeScanner? = null

    fun scanGalleryBitmap(bitmap: Bitmap?, compressViewBitmap: Bitmap) {
        CoroutineScope(Dispatchers.IO).launch(
            block = { mlReadQrInImage(compressViewBitmap, this@QRCodePresenter, "gallery_scan", bitmap) }
        )
    }

    companion object {
        fun launchScan(presenter: QRCodePresenter, path: String?) {
            // decode sizes, picked by the current retry count
            val sizes = intArrayOf(2048, 1024, 512, 256)
            // Cancelling the previous job first keeps only one attempt alive when retries overlap.
            presenter.job?.cancel()
            val cs = CoroutineScope(Dispatchers.IO)
            presenter.job = cs.launch(
                context = CoroutineName("-> ${presenter.maxRetries}"),
                block = { ScanPathTask(this, presenter, path, sizes).run() }
            )
            presenter.job?.invokeOnCompletion(::CompletionLogger)
        }
    }

}
