/*
 * Runs one scan attempt on a stored file. It decodes the file at the size chosen by the retry
 * count, tries ZXing first, then falls back to ML Kit. A false result from scan triggers retry,
 * which either relaunches through QRCodePresenter at the next size or reports an empty ScanResult
 * after the third retry.
 */
package app.qrscan.presenter

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.CodeUtilsX
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl
import com.google.mlkit.vision.common.InputImage
import app.dialogs.RegionDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ScanResult
import java.io.FileInputStream

class ScanPathTask(
    private val scope: CoroutineScope,
    private val presenter: QRCodePresenter,
    private val path: String?,
    private val sizes: IntArray
) {
    suspend fun run() {
        // scan returns false only when no bitmap was produced or ML Kit gave no task. A pending ML
        // Kit task returns true because BarcodeListResultHandler does its own retrying.
        if (!scan()) retry()
    }

    private suspend fun scan(): Boolean {
        val context = presenter.mContext
        // For example, retryCount 2 selects 512.
        val size = sizes[presenter.retryCount]
        val bitmap: Bitmap? = if (path != null) {
            var stream: FileInputStream? = null
            try {
                // openFileInput reads from the app's private files directory, so path is a file
                // name there. A null path or any read failure yields no bitmap.
                stream = context.openFileInput(path)
                RegionDecoder.decodeScaledRegion(stream, size, sizes[presenter.retryCount], RectF(0f, 0f, 1f, 1f))
            } catch (e: Exception) {
                null
            } finally {
                runCatching { stream?.close() }
            }
        } else null

        if (bitmap == null) return false
        val zBmp = bitmap

        return try {
            val first = CodeUtilsX.parseCodeResult(zBmp)
            if (first != null) {
                // On the ZXing path, the callback is invoked on the main thread.
                withContext(Dispatchers.Main) {
                    ParsedResultTask(first, presenter, zBmp).run()
                }
                true
            } else {
                // The previous client is closed before a new one replaces it on the presenter.
                presenter.scanner?.close()
                val multiClient = BarcodeScanning.getClient()
                presenter.scanner = multiClient
                val inputImage = InputImage.fromBitmap(zBmp, 0)
                // a missing task falls through to the retry path
                (multiClient as BarcodeScannerImpl).process(inputImage)
                    ?.addOnSuccessListener(BarcodeListResultHandler(scope, presenter, zBmp, path)::invoke)
                    ?.addOnFailureListener(ScanFailureListener(presenter)) != null
            }

        } catch (e: Exception) {
            Log.e("TAG", "onScanPathAndMainImgProcess: ${e.message}")
            // The exception ends the attempt with no retry and reports an empty ScanResult.
            presenter.callback.onResult(ScanResult())
            true
        }
    }

    private fun retry() {
        if (presenter.retryCount < 3) {
            presenter.retryCount++
            QRCodePresenter.launchScan(presenter, path)
        } else {
            presenter.callback.onResult(ScanResult())
        }
    }
}
