/*
 * Prints the activity's current code: a suspend extension on QrCodeActivity picks or rebuilds a
 * bitmap from resultText based on scanMode and formatName, adds resultText as a caption with
 * addTextToBitmap, and hands the result to the system print dialog through PrintHelper. Created
 * codes and generated favourites reuse the existing qrBitmap, while scanned codes are re-encoded
 * with BarcodeBitmapEncoder. Encoding runs on the caller's dispatcher, and only the PrintHelper
 * and Toast calls are switched to Main. Any exception along the way is logged and shown as a
 * generic error toast.
 */
package app.listeners

import android.graphics.Bitmap
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.google.zxing.BarcodeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.print.PrintHelper
import app.dialogs.BarcodeBitmapEncoder
import app.dialogs.addTextToBitmap
import app.dialogs.createBitmapFromData

suspend fun QrCodeActivity.printCode() {
    try {
        val data = resultText
        // A 700x700 QR rendering of resultText is the starting value; the scan branch may replace
        // it, and it is passed to BitmapRecycler even when the CREATE or generated-favourite
        // branch prints qrBitmap instead.
        var bitmapByText = BarcodeBitmapEncoder.encodeBitmap(resultText, BarcodeFormat.QR_CODE, 700, 700)
        var mainCode: Bitmap? = null
        if (scanMode == "CREATE") {
            val code = qrBitmap
            mainCode = code

        } else if (scanMode == "SCAN" || scanMode == "BatchScanning" || scanMode == "FAVOURITE" && scanData?.scanData != null) {
            // Most formats appear twice, once as a display label such as "Code 128" and once as
            // the enum name such as "CODE_128", and both map to the same encoder call; linear
            // formats are drawn at 700x200 and two-dimensional ones at 700x700, so formatName
            // "CODE_128" yields a 700x200 CODE_128 bitmap.
            when (formatName) {
                "Code 39" -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.CODE_39, 700, 200)
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.CODE_39.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.CODE_39, 700, 200)
                    bitmapByText = encodedBitmap
                }

                "Code 93" -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.CODE_93, 700, 200)
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.CODE_93.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.CODE_93, 700, 200)
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.DATA_MATRIX.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.DATA_MATRIX, 700, 700)
                    bitmapByText = encodedBitmap
                }

                "Data Matrix" -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.DATA_MATRIX, 700, 700)
                    bitmapByText = encodedBitmap
                }

                "Code 128" -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.CODE_128, 700, 200)
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.CODE_128.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.CODE_128, 700, 200)
                    bitmapByText = encodedBitmap
                }

                "PDF 417" -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.PDF_417, 700, 200)
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.PDF_417.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.PDF_417, 700, 200)
                    bitmapByText = encodedBitmap
                }

                // ITF is matched only by its enum name, so a label spelled differently falls
                // through to the else branch.
                BarcodeFormat.ITF.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.ITF, 700, 200)
                    bitmapByText = encodedBitmap
                }

                "Codabar" -> {
                    // URL data under Codabar is not encoded as CODABAR but rendered through
                    // createBitmapFromData.
                    if (URLUtil.isValidUrl(data)) {
                        val encodedBitmap = createBitmapFromData(data)
                        bitmapByText = encodedBitmap
                    } else {
                        val encodedBitmap =
                            BarcodeBitmapEncoder.encodeBitmap(
                                data,
                                BarcodeFormat.CODABAR,
                                700,
                                200
                            )
                        bitmapByText = encodedBitmap
                    }

                }

                "Aztec" -> {
                    val encodedBitmap = BarcodeBitmapEncoder.encodeBitmap(
                        data,
                        BarcodeFormat.AZTEC,
                        700,
                        700
                    )
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.AZTEC.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.AZTEC, 700, 700)
                    bitmapByText = encodedBitmap
                }

                "EAN 8" -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.EAN_8, 700, 200)
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.EAN_8.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.EAN_8, 700, 200)
                    bitmapByText = encodedBitmap
                }

                "UPC A" -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.UPC_A, 700, 200)
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.UPC_A.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.UPC_A, 700, 200)
                    bitmapByText = encodedBitmap
                }

                "UPC E" -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.UPC_E, 700, 200)
                    bitmapByText = encodedBitmap
                }

                BarcodeFormat.UPC_E.name -> {
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.UPC_E, 700, 200)
                    bitmapByText = encodedBitmap
                }

                "PRODUCT" -> {

                    // data!! throws on a null result, and a value with fewer than three comma
                    // fields, or a third field shorter than 15 characters, throws on split or
                    // substring; all of these end in the catch block and the error toast.
                    var splitData: String?
                    if (data!!.contains(",")) {
                        // the code is taken from the third comma-separated field, past its prefix
                        splitData = data.split(",")[2].substring(15)
                        val encodedBitmap = BarcodeBitmapEncoder.encodeBitmap(
                            splitData,
                            BarcodeFormat.EAN_13,
                            700,
                            200
                        )
                        bitmapByText = encodedBitmap
                    } else {
                        val encodedBitmap =
                            BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.EAN_13, 700, 200)
                        bitmapByText = encodedBitmap
                    }
                }

                "EAN 13" -> {
                    // Unlike the "ISBN" and enum-name case below, the "EAN 13" label never splits
                    // on commas and encodes the whole string.
                    val encodedBitmap =
                        BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.EAN_13, 700, 200)
                    bitmapByText = encodedBitmap
                }

                "ISBN", BarcodeFormat.EAN_13.name -> {
                    // The same field extraction as PRODUCT but with a 12-character prefix, so
                    // "x,y,<12-char prefix>9780306406157" encodes "9780306406157" as EAN_13.
                    if (data!!.contains(",")) {
                        // the code is taken from the third comma-separated field, past its prefix
                        val encodedBitmap = BarcodeBitmapEncoder.encodeBitmap(
                            data.split(",")[2].substring(12),
                            BarcodeFormat.EAN_13,
                            700,
                            200
                        )
                        bitmapByText = encodedBitmap
                    } else {
                        val encodedBitmap =
                            BarcodeBitmapEncoder.encodeBitmap(data, BarcodeFormat.EAN_13, 700, 200)
                        bitmapByText = encodedBitmap
                    }
                }

                else -> {
                    // Any unlisted format, including QR_CODE by either name, is rendered through
                    // createBitmapFromData rather than BarcodeBitmapEncoder.
                    val encodedBitmap = createBitmapFromData(data)
                    bitmapByText = encodedBitmap
                }
            }
            // Whatever the when produced becomes the printed image for scanned codes.
            mainCode = bitmapByText

        } else if (scanMode == "FAVOURITE" && scanData?.generateData != null) {
            val code = qrBitmap
            mainCode = code
        }

        val text = resultText
        // Null or whitespace-only text produces an empty caption rather than skipping
        // addTextToBitmap, so every printed bitmap goes through the same composition step.
        val finalCode = if (text != null && text.trim().isNotEmpty()) {
            addTextToBitmap(text, mainCode!!)
        } else {
            addTextToBitmap("", mainCode!!)
        }
        // PrintHelper starts the print UI, so it is created and invoked on the main thread even
        // when encoding ran elsewhere.
        withContext(Dispatchers.Main) {
            val printHelper = PrintHelper(this@printCode)
            // SCALE_MODE_FIT scales the whole bitmap to fit the page without cropping.
            printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
            // BitmapRecycler is passed as PrintHelper's finish callback with the three bitmaps,
            // invoked once the print job is done with them.
            printHelper.printBitmap("printCode", finalCode, BitmapRecycler(bitmapByText, mainCode, finalCode))
        }
    } catch (th: Exception) {
        // The catch block may run on a background dispatcher, so it switches to Main before
        // showing the Toast.
        withContext(Dispatchers.Main) {
            Log.e("TAG", "printCode: ${th.message}")
            Toast.makeText(this@printCode, getText(R.string.some_thing_wrong), Toast.LENGTH_SHORT)
                .show()
        }
    }
}
