/*
 * Receives a decoded result on the gallery-scan screen. When content is present and
 * handleScanResult returns true, it re-enables the scan button, tints it with the stored color
 * scheme and shows the result. When content is null, it launches FinalHandlingCoroutine on the
 * main dispatcher instead.
 */
package app.listeners

import android.graphics.PorterDuff
import androidx.appcompat.widget.AppCompatTextView
import app.qrscan.presenter.ScanResultCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ScanResult
import app.dialogs.PrefsStore
import app.dialogs.handleScanResult

class GalleryScanListener(private val galleryImageScanActivity: GalleryImageScanActivity) :
    ScanResultCallback {

    override fun onResult(scanResult: ScanResult) {
        if (scanResult.content != null) {
            // Nothing below runs if handleScanResult returns false, so the button stays as it was.
            if (galleryImageScanActivity.handleScanResult(scanResult)) {
                val drawableColor =
                    PrefsStore.getInstance(galleryImageScanActivity)
                        .getInt("selected_color_scheme")
                val scanBtn =
                    galleryImageScanActivity.findCachedViewById(R.id.scan_btn) as AppCompatTextView?

                scanBtn?.isEnabled = true

                // SRC_IN replaces the drawable's colors with the stored int while keeping the
                // drawable's alpha shape.
                scanBtn?.background?.setColorFilter(
                    drawableColor,
                    PorterDuff.Mode.SRC_IN
                )
                galleryImageScanActivity.showScanResult()

            }
        } else {
            CoroutineScope(Dispatchers.Main).launch { FinalHandlingCoroutine(galleryImageScanActivity).invokeSuspend() }
        }
    }
}
