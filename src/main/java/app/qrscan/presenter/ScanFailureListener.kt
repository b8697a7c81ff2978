package app.qrscan.presenter

import android.util.Log
import app.model.ScanResult
import com.google.android.gms.tasks.OnFailureListener

/** The image-file scan failed: reported as nothing found (an empty ScanResult). */
class ScanFailureListener(private val presenter: QRCodePresenter) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("TAG", "onScanPathAndMainImgProcess onFailure: ${e.message}")
        presenter.callback.onResult(ScanResult())
    }
}
