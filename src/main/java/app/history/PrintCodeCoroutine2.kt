/*
 * Builds a printable image of the activity's barcode value and hands it to the Android print
 * framework. `barcodeFormat` picks the ZXing format used by `BarcodeBitmapEncoder`, and unknown
 * formats fall back to `createBitmapFromData`. `addTextToBitmap` then adds the description. The
 * print call runs on the main dispatcher, and both bitmaps are recycled when printing finishes.
 * Any exception is logged and shown to the user as a toast.
 */
package app.history

import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import android.webkit.URLUtil
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.BarcodeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialogs.BarcodeBitmapEncoder
import app.dialogs.addTextToBitmap
import app.dialogs.createBitmapFromData
import androidx.print.PrintHelper

internal suspend fun UpdatedScannedBarcodeInfoActivity.printCode() {
    try {
            // A null `barcodeValue` throws here, and the catch block below turns it into the error
            // toast.
            val codeData = barcodeValue!!
            var barcodeBitmap: Bitmap?
            var textBitmap: Bitmap? = null
            barcodeBitmap = createBitmapFromData(codeData)

            // Labels match either the spaced form or the underscore form of a format. "EAN 13" and
            // "EAN_13" go to different branches, and only the underscore form and "ISBN" parse
            // comma-separated values. Linear formats use 700x200 pixels, while Data Matrix and
            // Aztec use a 700x700 square.
            when (barcodeFormat) {
                "Codabar" -> {
                    // Codabar can only encode digits and a few symbols, so a URL is drawn with
                    // `createBitmapFromData` instead of the Codabar encoder.
                    barcodeBitmap = if (URLUtil.isValidUrl(codeData)) {
                        createBitmapFromData(codeData)
                    } else {
                        BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.CODABAR,
                        700,
                        200
                    )
                    }

                }

                "Code 39","CODE_39" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.CODE_39,
                        700,
                        200
                    )
                }

                "Code 93","CODE_93" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.CODE_93,
                        700,
                        200
                    )
                }

               "Data Matrix","DATA_MATRIX" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.DATA_MATRIX,
                        700,
                        700
                    )
                }

               "Code 128","CODE_128" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.CODE_128,
                        700,
                        200
                    )
                }
                "ITF" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.ITF,
                        700,
                        200
                    )
                }

               "PDF 417","PDF_417" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.PDF_417,
                        700,
                        200
                    )
                }

                "AZTEC","Aztec" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.AZTEC,
                        700,
                        700
                    )
                }

                "EAN 8","EAN_8" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.EAN_8,
                        700,
                        200
                    )
                }

                "UPC A","UPC_A" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.UPC_A,
                        700,
                        200
                    )
                }

                "UPC E","UPC_E" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.UPC_E,
                        700,
                        200
                    )
                }

                "EAN 13" -> {
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        codeData,
                        BarcodeFormat.EAN_13,
                        700,
                        200
                    )
                }

                "EAN_13", "ISBN" -> {
                    // A comma-separated value is split, and the third field is used from index 12
                    // onward. For example, a 25-character third field leaves its last 13
                    // characters for EAN-13. Fewer than three fields, or a third field shorter
                    // than 12 characters, throws and ends in the error toast.
                    val barcodeData = if (codeData.contains(",")) {
                        val data = codeData.split(",")
                        val ean0 = 12
                        data[2].substring(ean0)
                    } else {
                        codeData
                    }
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        barcodeData,
                        BarcodeFormat.EAN_13,
                        700,
                        200
                    )
                }


                "PRODUCT" -> {
                    // Same parsing as the EAN_13 branch, but the third field is cut from index 15.
                    // A 28-character field therefore yields 13 characters.
                    val barcodeData = if (codeData.contains(",")) {
                        val data = codeData.split(",")
                        val ean13 = 15
                        data[2].substring(ean13)
                    } else {
                        codeData
                    }
                    barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        barcodeData,
                        BarcodeFormat.EAN_13,
                        700,
                        200
                    )
                }
                else -> {
                    barcodeBitmap = createBitmapFromData(codeData)
                }


            }

            // Add the description (or an empty text) to the barcode bitmap
            textBitmap = if (description?.trim()?.isNotEmpty() == true)
                // A null, empty or whitespace-only description still goes through
                // `addTextToBitmap`, with "", so printing always uses the output of
                // `addTextToBitmap`. A non-blank description is passed untrimmed.
                addTextToBitmap(description!!, barcodeBitmap!!) else addTextToBitmap("", barcodeBitmap!!)

            // `PrintHelper` is created and started on the main dispatcher, while the bitmap work
            // before it runs on the caller's dispatcher.
            withContext(Dispatchers.Main) {
                PrintHelper(this@printCode).run {
                    // scale the image to fit the page
                    scaleMode = PrintHelper.SCALE_MODE_FIT
                    // The app name becomes the print job name. Both bitmaps are recycled in the
                    // completion callback, so they must not be used after printing ends.
                    printBitmap(getString(R.string.app_name), textBitmap!!) {
                        barcodeBitmap?.recycle()
                        textBitmap?.recycle()
                    }
                }
            }


    } catch (e: Exception) {
        // Catches failures from parsing, encoding, text drawing and starting the print. The toast
        // is posted on the main dispatcher.
        Log.e("TAG", "printCode: ${e.message}")
        withContext(Dispatchers.Main) {
            Toast.makeText(this@printCode, getText(R.string.some_thing_wrong), Toast.LENGTH_SHORT)
                .show()
        }
    }


}
