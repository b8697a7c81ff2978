package app.qrscan.presenter

import android.graphics.Bitmap
import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.CodeUtilsX
import com.google.android.gms.tasks.OnFailureListener

/**
 * The gallery-bitmap scan failed: ZXing tries the original bitmap, and when that finds nothing the
 * saved image file is scanned instead (QRCodePresenter.launchScan).
 */
class ScanCompletedListener(
    private val presenter: QRCodePresenter,
    private val filePath: String,
    private val originalBitmap: Bitmap?
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("TAG", "mlReadQrInImage onFailure: ${e.message}")
        val result = originalBitmap?.let { CodeUtilsX.parseCodeResult(it) }
        if (result != null) {
            ParsedResultTask(result, presenter, originalBitmap).run()
        } else {
            QRCodePresenter.launchScan(presenter, filePath)
        }
    }
}
