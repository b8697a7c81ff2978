/*
 * Builds a printable image from the fragment's scanned data and sends it to the system print
 * dialog. The format string chooses a ZXing encoding, or falls back to createBitmapFromData.
 * PRODUCT and ISBN records are first cut out of comma-separated text. The image is labelled with
 * the barcode name and printed on the main thread, and any exception is logged and shown as a
 * toast.
 */
package app.history

import android.graphics.Bitmap
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.google.zxing.BarcodeFormat
import app.dialogs.addTextToBitmap
import app.dialogs.createBitmapFromData
import app.dialogs.BarcodeBitmapEncoder
import androidx.print.PrintHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScannedBarcodeInfoFragment.printCode() {
    try {
        var stringToBitmap: Bitmap? = null
        // A null imageData throws here and ends in the catch block's toast, not outside this
        // suspend call.
        val imageData = this.imageData!!
        var myBitmap: Bitmap? = createBitmapFromData(imageData)

        // Spelled-out and enum-style names map to the same ZXing format; Data Matrix and Aztec are
        // encoded at 700x700 pixels, the other encoded formats at 700x200.
        when (format) {
            "Codabar" -> {
                // A Codabar value that is a valid URL is drawn by createBitmapFromData, as unknown
                // formats are, rather than encoded.
                myBitmap = if (URLUtil.isValidUrl(imageData)) {
                    createBitmapFromData(imageData)
                } else {
                    BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.CODABAR, 700, 200)
                }
            }

            "Data Matrix", "DATA_MATRIX" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.DATA_MATRIX, 700, 700)
            }

            "EAN 13" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.EAN_13, 700, 200)
            }

            "UPC A", "UPC_A" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.UPC_A, 700, 200)
            }

            "EAN 8", "EAN_8" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.EAN_8, 700, 200)
            }

            "UPC E", "UPC_E" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.UPC_E, 700, 200)
            }

            "CODE_39", "Code 39" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.CODE_39, 700, 200)
            }

            "CODE_93", "Code 93" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.CODE_93, 700, 200)
            }

            "CODE_128", "Code 128" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.CODE_128, 700, 200)
            }

            "PDF_417", "PDF 417" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.PDF_417, 700, 200)
            }

            "AZTEC", "Aztec" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.AZTEC, 700, 700)
            }

            "ITF" -> {
                myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.ITF, 700, 200)
            }

            "PRODUCT" -> {
                // For a comma-separated record the third field, minus its first 15 characters, is
                // encoded. With a third field of a 15-character prefix followed by 13 digits, only
                // those digits reach the EAN-13 encoder. Fewer than three fields or a shorter
                // third field throws into the catch block.
                if (imageData.contains(",")) {
                    val data = imageData.split(",")
                    val db = data[2].substring(15)
                    myBitmap = BarcodeBitmapEncoder.encodeBitmap(db, BarcodeFormat.EAN_13, 700, 200)
                } else {
                    myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.EAN_13, 700, 200)
                }
            }

            "ISBN", "EAN_13" -> {
                // Same parsing as PRODUCT, except the third field loses its first 12 characters
                // instead of 15.
                if (imageData.contains(",")) {
                    val data = imageData.split(",")
                    val db = data[2].substring(12)
                    myBitmap = BarcodeBitmapEncoder.encodeBitmap(db, BarcodeFormat.EAN_13, 700, 200)
                } else {
                    myBitmap = BarcodeBitmapEncoder.encodeBitmap(imageData, BarcodeFormat.EAN_13, 700, 200)
                }

            }

            else -> {
                myBitmap = createBitmapFromData(imageData)
            }
        }
        stringToBitmap = myBitmap

        // A null or blank name still goes through addTextToBitmap, with an empty label.
        var bitmapWithText: Bitmap? = if (barcodeName?.trim()?.isNotEmpty() == true) {
            addTextToBitmap(barcodeName!!, stringToBitmap!!)
        } else {
            addTextToBitmap("", stringToBitmap!!)
        }

        // PrintHelper is built from the activity and opens the print UI, so it runs on the main
        // thread after the bitmap work.
        withContext(Dispatchers.Main) {
            PrintHelper(requireActivity()).apply {
                scaleMode = PrintHelper.SCALE_MODE_FIT
            }.printBitmap(getString(R.string.app_name), bitmapWithText!!) {
                // printing finished, drop the bitmaps
                myBitmap = null
                stringToBitmap = null
                bitmapWithText = null
            }
        }

    } catch (e: Exception) {
        // Failures from parsing, encoding or the non-null assertions above are logged and reported
        // as a short toast on the main thread.
        withContext(Dispatchers.Main) {
            Log.e("TAG", "printCode: ${e.message}")
            mContext.let {
                Toast.makeText(it, it?.getText(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
