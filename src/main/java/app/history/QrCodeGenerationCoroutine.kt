/*
 * Makes sure the barcode entry shown by the activity has an image file to display, reading and
 * writing the activity's imagePath as shared state. A .jpg path whose file is gone is rebuilt with
 * the activity's own generateimportingBitmap. Any other non-blank path is shown unchanged. A null
 * or blank path is rebuilt from codeContent according to codeType. Each rebuilt image is saved,
 * its new path is written to the scan or generated record, and it is handed to the activity
 * through one of three coroutines on the main dispatcher. Exceptions set hasImageError.
 */
package app.history

import android.graphics.Bitmap
import android.util.Log
import app.dialogs.BarcodeBitmapEncoder
import app.dialogs.LabelHolder
import app.dialogs.createBitmapFromData
import app.dialogs.saveQrImage
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.BarcodeFormat
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Recreates the barcode image of the shown entry when its file is missing or its path is blank. */
class QrCodeGenerationCoroutine(private val activity: UpdatedScannedBarcodeInfoActivity) {

    /**
     * Must run inside a coroutine. Bitmap building in the first branch and every display step
     * switch to Dispatchers.Main, while saving and database writes stay on the caller's
     * dispatcher.
     */
    suspend fun run() {
        try {
            // Only a missing .jpg takes this branch. For example, a deleted "/files/a.jpg" is
            // rebuilt here, but a missing "/files/a.png" falls through to the refresh step below.
            if (activity.imagePath != null &&
                activity.imagePath!!.endsWith(".jpg") &&
                !File(activity.imagePath!!).exists()
            ) {
                val bitmap =
                    withContext(Dispatchers.Main) {
                        // If codeContent is null, the !! throws and the outer catch sets
                        // hasImageError.
                        activity.generateimportingBitmap(
                            activity.generatedTag,
                            activity.imageStyle,
                            activity,
                            activity.codeContent!!,
                        )
                    }

                // The saved file's path replaces imagePath before the database write, so the
                // stored record and the later display both use the new file. A null bitmap throws
                // here.
                activity.imagePath = activity.saveQrImage(bitmap!!)
                val appDatabase = activity.scanDatabase
                // Scanned records are updated by itemId alone, while generated ones also receive
                // generatedTag. A null scanDatabase skips the write through the safe calls, but
                // the image is still shown.
                if (activity.isFromScan) {
                    appDatabase?.scanDao()?.updateScanImgById(activity.imagePath!!, activity.itemId)
                } else {
                    appDatabase?.scanDao()?.updateGenerateImgPathById(
                        activity.imagePath!!,
                        activity.generatedTag,
                        activity.itemId,
                    )
                }

                withContext(Dispatchers.Main) {
                    QrCodeSaveCoroutine(activity).run()
                }
                // Returning stops the regeneration below from producing a second image.
                return
            }
            // A non-blank path, including an existing file or a non-.jpg one, goes to refresh. A
            // null or whitespace-only path continues to regeneration.
            if (activity.imagePath != null && activity.imagePath!!.trim().isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    QrCodeRefreshCoroutine(activity).run()
                }
                return
            }

            try {
                val content: String = activity.codeContent!!
                createBitmapFromData(content)
                // Types are matched exactly and case-sensitively, which is why both "Aztec" and
                // "AZTEC" appear. Unknown types fall to else and get a QR bitmap. Linear formats
                // are drawn at 700x200, while Data Matrix and Aztec are drawn square at 700x700.
                val bitmap: Bitmap? = when (activity.codeType) {
                    "TEXT" -> {
                        // A null labelJson makes Gson return null, so the safe call below yields a
                        // QR bitmap.
                        val labelHolder =
                            Gson().fromJson(
                                activity.labelJson,
                                LabelHolder::class.java,
                            )
                        // Only a CODE_128 label gives a linear barcode for text, drawn narrower at
                        // 500x200.
                        if (labelHolder?.label == "CODE_128") {
                            BarcodeBitmapEncoder.encode(content, BarcodeFormat.CODE_128, 500, 200)
                        } else {
                            createBitmapFromData(content)
                        }
                    }

                    "WIFI" -> createBitmapFromData(content)
                    "CALENDAR" -> createBitmapFromData(content)
                    "Contact" -> createBitmapFromData(content)
                    "PRODUCT" -> {
                        val dataNew =
                            if (content.contains(",")) {
                                // Comma-separated content uses its third field with the first 15
                                // characters dropped. For example, a third field of 15 characters
                                // followed by "4006381333931" yields "4006381333931". Fewer than
                                // three fields, or a field shorter than 15 characters, throws, and
                                // the inner catch handles it.
                                content.split(",")[2].substring(
                                    15,
                                )
                            } else {
                                content
                            }
                        BarcodeBitmapEncoder.encode(dataNew, BarcodeFormat.EAN_13, 700, 200)
                    }

                    "URI" -> createBitmapFromData(content)
                    "SMS" -> createBitmapFromData(content)
                    "APPS" -> createBitmapFromData(content)
                    "CLIPBOARD" -> createBitmapFromData(content)
                    "TWITTER" -> createBitmapFromData(content)
                    "FACEBOOK" -> createBitmapFromData(content)
                    "GEO" -> createBitmapFromData(content)
                    "INSTAGRAM" -> createBitmapFromData(content)
                    "YOUTUBE" -> createBitmapFromData(content)
                    "VIBER" -> createBitmapFromData(content)
                    "WHATSAPP" -> createBitmapFromData(content)
                    "TEL" -> createBitmapFromData(content)
                    "EMAIL_ADDRESS" -> createBitmapFromData(content)
                    "SPOTIFY" -> createBitmapFromData(content)
                    "PAYPAL" -> createBitmapFromData(content)
                    "ADDRESSBOOK" -> createBitmapFromData(content)
                    "ISBN" -> {
                        val dataNew =
                            if (content.contains(",")) {
                                // Works like the PRODUCT case, except that 12 leading characters
                                // are dropped from the third field before EAN-13 encoding.
                                content.split(",")[2].substring(
                                    12,
                                )
                            } else {
                                content
                            }
                        BarcodeBitmapEncoder.encode(dataNew, BarcodeFormat.EAN_13, 700, 200)
                    }

                    "URL" -> createBitmapFromData(content)
                    "EAN 13" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.EAN_13, 700, 200)
                    "EAN 8" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.EAN_8, 700, 200)
                    "UPC A" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.UPC_A, 700, 200)
                    "UPC E" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.UPC_E, 700, 200)
                    "Code 39" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.CODE_39, 700, 200)
                    "Code 93" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.CODE_93, 700, 200)
                    "Code 128" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.CODE_128, 700, 200)
                    "Codabar" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.CODABAR, 700, 200)
                    "ITF" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.ITF, 700, 200)
                    "PDF 417" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.PDF_417, 700, 200)
                    "Data Matrix" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.DATA_MATRIX, 700, 700)
                    "Aztec" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.AZTEC, 700, 700)
                    "AZTEC" -> BarcodeBitmapEncoder.encode(content, BarcodeFormat.AZTEC, 700, 700)
                    else -> createBitmapFromData(content)
                }

                // Same save-and-record sequence as the missing-file branch. A null bitmap from any
                // case above throws into the catch below.
                activity.imagePath = activity.saveQrImage(bitmap!!)
                val appDatabase = activity.scanDatabase
                if (activity.isFromScan) {
                    appDatabase?.scanDao()?.updateScanImgById(activity.imagePath!!, activity.itemId)
                } else {
                    appDatabase?.scanDao()?.updateGenerateImgPathById(
                        activity.imagePath!!,
                        activity.generatedTag,
                        activity.itemId,
                    )
                }

                withContext(Dispatchers.Main) {
                    // Display happens only after the database write, so the record already points
                    // at the new file.
                    QrCodeUpdateCoroutine(activity).run()
                }
            } catch (e: Exception) {
                // Failures during regeneration are logged and set hasImageError.
                Log.e("TAG", "printCode: ${e.message}")
                activity.hasImageError = true
            }
        } catch (e: Exception) {
            // Catches failures from the missing-file and refresh branches, and from the inner
            // catch itself, setting the flag without logging.
            activity.hasImageError = true
        }
    }
}
