/*
 * Decodes barcodes in a bitmap with ML Kit and reports the first one through presenter.callback as
 * a ScanResult, with an image cropped to the barcode's box where that crop works. The function
 * only registers Task listeners and returns without waiting, so results arrive later from those
 * listeners. When no barcode is found it hands off to QRCodePresenter.launchScan with the file
 * path, and a failed task goes to ScanCompletedListener, which also gets originalBitmap. On
 * completion TaskCompleteListener runs and the scanner is closed, so each call builds and releases
 * its own client.
 */
package app.qrscan.presenter

import android.graphics.Bitmap
import android.util.Log
import app.model.ScanResult
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl
import com.google.mlkit.vision.common.InputImage
import app.dialogs.toBarcodeFormat

/**
 * Only compressViewBitmap is scanned and cropped; filePath and originalBitmap are just passed on
 * to the no-result and failure paths.
 */
suspend fun mlReadQrInImage(
    compressViewBitmap: Bitmap,
    presenter: QRCodePresenter,
    filePath: String,
    originalBitmap: Bitmap?
) {
    // Rotation 0 treats the bitmap as already upright, so the box coordinates are in its own pixel
    // space, which the crops below rely on.
    val image = InputImage.fromBitmap(compressViewBitmap, 0)
    // Default options restrict no formats, so any barcode type ML Kit supports can match, not only
    // QR.
    val options = BarcodeScannerOptions.Builder().build()
    val scanner = BarcodeScanning.getClient(options)
    (scanner as BarcodeScannerImpl).process(image)
        .addOnSuccessListener { barcodes ->
            if (barcodes.isNotEmpty()) {
                Log.e(
                    "TAG",
                    "onGallerySelect mlReadQrInImage GalleryImageScan Screen: ${System.currentTimeMillis()}"
                )
                // Only the first barcode is handled; every branch returns
                for (barcode in barcodes) {
                    // When rawValue is null or empty, displayValue is reported as the text, and the box is
                    // cropped as given; if that crop is invalid, the whole bitmap is reported.
                    if (!barcode!!.rawValue.isNullOrEmpty()) {
                        // Crop only when the box fits: for a 400x300 bitmap, a box at left 50, top
                        // 20, sized 100x80 passes (50+100 = 150 <= 400, 20 >= 0, 20+80 = 100 <=
                        // 300).
                        if (barcode.boundingBox?.left!! + barcode.boundingBox?.width()!! <= compressViewBitmap.width && barcode.boundingBox!!.top >= 0 &&
                            barcode.boundingBox?.top!! + barcode.boundingBox?.height()!! <= compressViewBitmap.height
                        ) {
                            // A negative left is clamped to 0 but the width is kept, so the crop
                            // can still run past the right edge; createBitmap then throws and the
                            // catch reports the whole bitmap.
                            try {
                                // The ScanResult carries the raw text, value type, cropped image,
                                // ML Kit format code and toBarcodeFormat's string for that code.
                                presenter.callback.onResult(
                                    ScanResult(
                                        barcode.rawValue,
                                        barcode.valueType,
                                        Bitmap.createBitmap(
                                            compressViewBitmap,
                                            if (barcode.boundingBox!!.left >= 0) barcode.boundingBox!!.left else 0,
                                            barcode.boundingBox!!.top,
                                            barcode.boundingBox!!.width(),
                                            barcode.boundingBox!!.height(),
                                        ), barcode.format, toBarcodeFormat(barcode.format).toString()
                                    )
                                )


                            } catch (e: Exception) {
                                presenter.callback.onResult(
                                    ScanResult(
                                        barcode.rawValue,
                                        barcode.valueType,
                                        compressViewBitmap, barcode.format, toBarcodeFormat(barcode.format).toString()
                                    )
                                )

                            }
                            Log.d("TAGformat", "1: ${barcode.format}")
                            return@addOnSuccessListener
                        }
                        // Bounding box lies outside the bitmap: report the whole bitmap
                        presenter.callback.onResult(
                            ScanResult(
                                barcode.rawValue,
                                barcode.valueType,
                                compressViewBitmap, barcode.format, toBarcodeFormat(barcode.format).toString()
                            )
                        )
                        Log.d("TAGformat", "1: ${barcode.format}")
                        return@addOnSuccessListener
                    } else {
                        // No bounds check here: a box with left -5, or one reaching past the
                        // bitmap, makes createBitmap throw into the catch below.
                        try {
                            presenter.callback.onResult(
                                ScanResult(
                                    barcode.displayValue,
                                    barcode.valueType,
                                    Bitmap.createBitmap(
                                        compressViewBitmap,
                                        barcode.boundingBox!!.left,
                                        barcode.boundingBox!!.top,
                                        barcode.boundingBox!!.width(),
                                        barcode.boundingBox!!.height(),
                                    ), barcode.format, toBarcodeFormat(barcode.format).toString()
                                )
                            )
                        } catch (e: Exception) {
                            presenter.callback.onResult(
                                ScanResult(
                                    barcode.displayValue,
                                    barcode.valueType,
                                    compressViewBitmap, barcode.format, toBarcodeFormat(barcode.format).toString()
                                )
                            )
                        }
                        Log.d("TAGformat", "2: ${barcode.format}")
                        return@addOnSuccessListener
                    }
                }
            } else {
                // An empty result list reports nothing and hands off to launchScan with the same
                // file path.
                QRCodePresenter.launchScan(presenter, filePath)
            }
        }
        .addOnFailureListener(ScanCompletedListener(presenter, filePath, originalBitmap))
        .addOnCompleteListener(TaskCompleteListener)
        .addOnCompleteListener { scanner.close() }
}
