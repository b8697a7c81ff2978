/*
 * Decodes barcodes from a bitmap with ML Kit and passes the outcome on. postScan wraps the bitmap
 * in an InputImage and builds a scanner client. If barcodes are found, it replaces the fragment's
 * barcodeResults and launches BarcodeResultCoroutine on the Default dispatcher. If none are found,
 * it posts DelayedCallbackRunnable half a second later. Failures go to RetryOnFailureListener, and
 * the client is closed once the task completes.
 */
package app.history

import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import app.dialogs.flagW
import app.dialogs.pendingCallback
import app.qrscan.presenter.TaskCompleteListener
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the barcode scanner on a bitmap.
 * On results, stores them and launches [BarcodeResultCoroutine];
 * otherwise posts [DelayedCallbackRunnable] after a short delay.
 */
object BarcodePostScanCoroutine {

    fun postScan(bitmap: Bitmap, fragment: AdHostFragment) {
        // A rotation of 0 degrees means the bitmap is read as already upright.
        val inputImage = InputImage.fromBitmap(bitmap, 0)
        val opts = BarcodeScannerOptions.Builder().setBarcodeFormats(0).build()
        val barcodeScanner = BarcodeScanning.getClient(opts)
        (barcodeScanner as BarcodeScannerImpl)
            .process(inputImage)
            .addOnSuccessListener { barcodes ->
                if (barcodes.isNotEmpty()) {
                    // Clearing before addAll leaves barcodeResults with only this scan's barcodes,
                    // not those of earlier scans.
                    fragment.barcodeResults.clear()
                    fragment.barcodeResults.addAll(barcodes as ArrayList)
                    val scope = CoroutineScope(Dispatchers.Default)
                    // The result work runs on a background pool, so the success listener returns
                    // at once.
                    scope.launch { BarcodeResultCoroutine(fragment, barcodes, bitmap).invoke() }
                } else {
                    // The 500 ms delay gives time before the pending callback is fired when the
                    // frame had no barcode.
                    Handler().postDelayed(DelayedCallbackRunnable(), 500L)
                    Log.e(fragment.tag, "BarcodeScanning3: 0")
                }
            }
            .addOnFailureListener(RetryOnFailureListener.instance)
            .addOnCompleteListener(TaskCompleteListener.instance)
            .addOnCompleteListener { barcodeScanner.close() }
    }

    /**
     * Calls pendingCallback with flagW, if a callback is set.
     */
    class PendingCallbackRunnable() : Runnable {
        override fun run() {
            pendingCallback?.invoke(flagW)
        }
    }
}
