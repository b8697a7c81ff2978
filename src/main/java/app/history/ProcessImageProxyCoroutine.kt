/*
 * Handles one camera frame with its detected barcodes, guarded by the shared AppState.processing
 * flag, so frames that arrive while the flag is set are ignored. When scanningEnabled is true, the
 * frame is shown in previewImage. Half a second later, CapturePreviewRunnable snapshots that view
 * and hands the bitmap to launchBarcodePostScan. Otherwise, when the fragment is not busy, it
 * reloads the vibration and sound settings and passes a complete barcode with the frame bitmap to
 * handleBarcode.
 */
package app.history

import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.camera.core.ImageProxy
import app.dialogs.AppState
import app.dialogs.ManualTutorialDialog
import app.dialogs.PrefsStore
import app.dialogs.captureViewBitmap
import app.dialogs.flagW
import com.google.mlkit.vision.barcode.common.Barcode

class ProcessImageProxyCoroutine(
    private val fragment: AdHostFragment,
    private val barcodes: List<Barcode>,
    private val imageProxy: ImageProxy,
    private val barcode: Barcode
) {

    operator fun invoke() {
        // In this method the flag is cleared again only for an incomplete barcode, so every other
        // path relies on later code to reset it before another frame is handled.
        if (!AppState.processing.get()) {

            AppState.processing.set(true)

            // scanningEnabled is nullable, so null takes the else branch just like false.
            if (fragment.scanningEnabled == true) {
                if (!PrefsStore.getInstance(fragment.mContext).getBoolean("MANUAL_TUTORIAL_VIEWED")) {
                    fragment.mContext?.let {
                        ManualTutorialDialog(it).show()
                    }


                }

                fragment.overlayView?.visibility = View.VISIBLE
                flagW = true


                Log.e(fragment.logTag, "BarcodeScanning1: ${barcodes.size}")


                var bitmap = imageProxy.toBitmap()
                fragment.previewImage?.visibility = View.VISIBLE
                fragment.previewImage?.setImageBitmap(bitmap)

                // Handler() posts to the current thread's Looper; the capture runs 500 ms after
                // previewImage was given the frame.
                val handler = Handler()
                handler.postDelayed(
                    CapturePreviewRunnable(
                        bitmapRef = bitmap,
                        fragment = fragment
                    ), 500
                )


            } else {
                if (!fragment.busy) {
                    val bitmap = imageProxy.toBitmap()
                    AppState.scanAttempts = 0
                    // Both !! throw if prefs is null.
                    fragment.vibrationEnabled = fragment.prefs?.getBoolean("vibration")!!
                    fragment.soundEnabled = fragment.prefs?.getBoolean("sound")!!
                    fragment.prefs?.putString("check_generate_type", "CAMERA")
                    // Only complete barcodes are handled; otherwise scanning is unlocked again
                    if (barcode.rawValue != null && barcode.boundingBox != null) {
                        fragment.handleBarcode(barcode, bitmap)
                    } else {
                        AppState.processing.set(false)
                    }
                }

            }

            Log.d("ProcessCheckTAG", "InsideProxyLoop: ")


        }

    }

    class CapturePreviewRunnable(
        private var bitmapRef: Bitmap?,
        private val fragment: AdHostFragment
    ) : Runnable {

        override fun run() {
            // The bitmap passed in is replaced by a capture of previewImage; both !! throw if the
            // view or the capture is null.
            bitmapRef = captureViewBitmap(fragment.previewImage!!)!!

            fragment.launchBarcodePostScan(bitmapRef)


        }
    }
}
