package app.qrscan.presenter

import android.graphics.Bitmap
import android.util.Log
import app.model.ScanResult
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl
import app.dialogs.toBarcodeFormat

/**
 * Scans compressViewBitmap and reports at most one barcode to presenter.callback. If none is
 * found, launchScan(filePath) runs instead. On task failure, ScanCompletedListener gets filePath
 * and originalBitmap.
 */
suspend fun mlReadQrInImage(
    compressViewBitmap: Bitmap,
    presenter: QRCodePresenter,
    filePath: String,
    originalBitmap: Bitmap?
) {
    val image = yb.a_2.a(compressViewBitmap)
    val options = tb.b_2(0)
    val scanner = tb.c_2.b(options)
    (scanner as BarcodeScannerImpl).f(image)
        .addOnSuccessListener { barcodes ->
            if (barcodes.isNotEmpty()) {
                Log.e(
                    "TAG",
                    "onGallerySelect mlReadQrInImage GalleryImageScan Screen: ${System.currentTimeMillis()}"
                )
                // Only the first barcode is handled; every branch returns
                for (barcode in barcodes) {
                    // When c() is null or empty, a() is reported as the text, and the box is
                    // cropped as given.
                    if (!barcode!!.c().isNullOrEmpty()) {
                        // Crops only when the box ends inside the bitmap. For example, left 10
                        // plus width 100 on a 200-pixel-wide bitmap gives 110 ≤ 200, so the check
                        // passes. A negative left is clamped to 0 in the crop.
                        if (barcode.b?.left!! + barcode.b?.width()!! <= compressViewBitmap.width && barcode.b!!.top >= 0 &&
                            barcode.b?.top!! + barcode.b?.height()!! <= compressViewBitmap.height
                        ) {
                            // Bitmap.createBitmap throws when the crop is invalid, for example
                            // with zero width or height. In that case the whole bitmap is
                            // reported.
                            try {
                                presenter.callback.onResult(
                                    ScanResult(
                                        barcode.c(),
                                        barcode.d(),
                                        Bitmap.createBitmap(
                                            compressViewBitmap,
                                            if (barcode.b!!.left >= 0) barcode.b!!.left else 0,
                                            barcode.b!!.top,
                                            barcode.b!!.width(),
                                            barcode.b!!.height(),
                                        ), barcode.b(), toBarcodeFormat(barcode.b()).toString()
                                    )
                                )


                            } catch (e: Exception) {
                                presenter.callback.onResult(
                                    ScanResult(
                                        barcode.c(),
                                        barcode.d(),
                                        compressViewBitmap, barcode.b(), toBarcodeFormat(barcode.b()).toString()
                                    )
                                )

                            }
                            Log.d("TAGformat", "1: ${barcode.b()}")
                            return@addOnSuccessListener
                        }
                        // Bounding box lies outside the bitmap: report the whole bitmap
                        presenter.callback.onResult(
                            ScanResult(
                                barcode.c(),
                                barcode.d(),
                                compressViewBitmap, barcode.b(), toBarcodeFormat(barcode.b()).toString()
                            )
                        )
                        Log.d("TAGformat", "1: ${barcode.b()}")
                        return@addOnSuccessListener
                    } else {
                        presenter.callback.onResult(
                            ScanResult(
                                barcode.a(),
                                barcode.d(),
                                Bitmap.createBitmap(
                                    compressViewBitmap,
                                    barcode.b!!.left,
                                    barcode.b!!.top,
                                    barcode.b!!.width(),
                                    barcode.b!!.height(),
                                ), barcode.b(), toBarcodeFormat(barcode.b()).toString()
                            )
                        )
                        Log.d("TAGformat", "2: ${barcode.b()}")
                        return@addOnSuccessListener
                    }
                }
            } else {
                // Empty result: the file path goes to launchScan instead.
                presenter.launchScan(filePath)
            }
        }
        .addOnFailureListener(ScanCompletedListener(presenter, filePath, originalBitmap))
        .addOnCompleteListener(TaskCompleteListener)
}
