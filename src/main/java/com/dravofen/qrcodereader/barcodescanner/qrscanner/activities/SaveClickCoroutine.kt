/*
 * Turns the edited code content into a bitmap, then either hands it to a new-result screen or
 * writes it over an existing history entry. The input bundle's "filter_type" picks the encoder:
 * Data Matrix, PDF 417, a styled QR, CODE_128 for scanned text, or createBitmapFromData for the
 * rest. State lives on the activity (qrContent, generateData, scanData, fromScreen, itemId): this
 * class reads it, changes it and saves it through ScanHistoryDao. Only UI calls switch to
 * Dispatchers.Main, so encoding, file I/O and database writes run on the caller's dispatcher.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import com.google.zxing.BarcodeFormat
import app.database.query.ScanHistoryDao
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialogs.BarcodeBitmapEncoder
import app.dialogs.LabelHolder
import app.dialogs.createBitmapFromData
import app.dialogs.generateQrBitmap
import app.dialogs.saveQrImage
import kotlin.jvm.internal.Ref

// Builds the barcode bitmap for the edited content and stores it in the matching history entry.
class SaveClickCoroutine(private val bundle: Bundle?, private val activity: GenerateInfoActivity) {
    /**
     * Each early return ends the save with no toast and no activity result, except the null-bitmap
     * and error paths.
     */
    suspend operator fun invoke() {
        try {
            val items = bundle ?: return
            val str = items.getString("filter_type")
            // qrContent is rebuilt from the bundle before anything else, and a null result stops
            // here silently.
            activity.qrContent = activity.buildQrContent(str, items)
            if (activity.qrContent == null) {
                return
            }
            // The holder lets the bitmap be assigned inside the withContext lambda below. Its
            // element starts null, which the check after the encoder branches relies on.
            val objectRef = Ref.ObjectRef<Bitmap>()
            // For Data Matrix and PDF 417, qrContent is replaced by the raw "generate_url_name"
            // value, so those encodings and the stored content ignore what buildQrContent
            // returned.
            if (str.equals("Data Matrix", ignoreCase = true)) {
                val generateInfoActivity = activity
                generateInfoActivity.qrContent = items.getString("generate_url_name")
                // The encoder output is copied through Bitmap.createBitmap. Data Matrix is 500x500
                // and PDF 417 is 500x300.
                objectRef.element = Bitmap.createBitmap(
                    BarcodeBitmapEncoder.encodeBitmap(
                        activity.qrContent,
                        BarcodeFormat.DATA_MATRIX,
                        500,
                        500
                    )
                )
            } else if (str.equals("PDF 417", ignoreCase = true)) {
                val generateInfoActivity = activity
                generateInfoActivity.qrContent = items.getString("generate_url_name")
                objectRef.element = Bitmap.createBitmap(
                    BarcodeBitmapEncoder.encodeBitmap(
                        activity.qrContent,
                        BarcodeFormat.PDF_417,
                        500,
                        300
                    )
                )
            } else if (activity.qrStyle != null) {
                val generateQR = activity.qrContent!!
                val stylishQRModel = activity.qrStyle!!
                // The styled bitmap is built on the current dispatcher, and only the assignment
                // moves to Main.
                val bitmap = activity.generateQrBitmap(generateQR, stylishQRModel)
                withContext(Dispatchers.Main) {
                    objectRef.element = bitmap
                }
            } else if (activity.editItem != null) {
                // CODE_128 is kept only for a scanned item whose filter is "TEXT" and whose stored
                // result JSON has label "CODE_128". Edited text from a scanned CODE_128 code stays
                // a 500x200 linear barcode, and every other case uses createBitmapFromData.
                if (activity.isScannedItem) {
                    val scannedHistory = activity.scanData
                    if (scannedHistory != null) {
                        // A null or empty stored result yields a null holder, so the label check
                        // below is false and the generic bitmap is used.
                        val labelHolder = Gson().fromJson(
                            scannedHistory.result,
                            LabelHolder::class.java
                        )
                        if (str.equals("TEXT", ignoreCase = true) && labelHolder?.label == BarcodeFormat.CODE_128.name) {
                            try {
                                objectRef.element = BarcodeBitmapEncoder.encodeBitmap(
                                    activity.qrContent,
                                    BarcodeFormat.CODE_128,
                                    500,
                                    200
                                )
                            } catch (e: Exception) {
                                objectRef.element =
                                    createBitmapFromData(activity.qrContent!!)
                            }
                        } else {
                            objectRef.element = createBitmapFromData(activity.qrContent!!)
                        }
                    } else {
                        objectRef.element = createBitmapFromData(activity.qrContent!!)
                    }
                } else {
                    objectRef.element = createBitmapFromData(activity.qrContent!!)
                }
            } else {
                objectRef.element = createBitmapFromData(activity.qrContent!!)
            }
            // On an empty result the user sees the error toast. "model" is blanked in the original
            // bundle, which goes back as result code 0 (the RESULT_CANCELED value), and the screen
            // closes.
            if (objectRef.element == null) {
                withContext(Dispatchers.Main) {
                    activity.generateErrorToast()
                }
                val intent = activity.getIntent()
                val bundle2 = Bundle()
                val bundle3 = bundle!!
                bundle3.putString("model", "")
                intent.putExtra("generate_info", bundle3)
                activity.setResult(0, intent)
                activity.finish()
                return
            }
            // Without an edit item the code is new: the bitmap goes to newQrResultLauncher and
            // nothing is stored here.
            if (activity.editItem == null) {
                withContext(Dispatchers.Main) {
                    activity.newQrResultLauncher(objectRef.element, bundle!!,
                        str)
                }
                return
            } else if (activity.fromScreen.equals("History", ignoreCase = true) || activity.fromScreen.equals(
                    "BatchScanningHistory", ignoreCase = true)) {
                // Generated items replace their image file. The old file is deleted first, and a
                // failed delete is only logged, so the new image is still saved. The new path is
                // written into generateData and into the row matched by itemId.
                if (!activity.isScannedItem) {
                    if (activity.generateData != null) {
                        try {
                            // A null image path makes the File constructor throw, which lands in
                            // the catch below.
                            val file = java.io.File(activity.generateData?.generateImgPath)
                            if (file.exists()) {
                                file.delete()
                            }
                        } catch (e2: Exception) {
                            android.util.Log.e("TAG", "file Deletion Exception: ")
                        }
                        activity.generateData?.generateImgPath = activity.saveQrImage((objectRef.element as android.graphics.Bitmap?)!!)
                        val generateData = activity.generateData
                        val newImg = generateData?.generateImgPath
                        val instance = activity.scanDatabase
                        val scanHistoryDao = instance?.scanDao()
                        if (scanHistoryDao != null) {
                            (scanHistoryDao as ScanHistoryDao).updateGenerateCodeById(activity.qrContent, newImg,
                                activity.itemId
                            )
                        }
                    }
                } else if (activity.scanData != null) {
                    // The previous scannedCode is saved before it is overwritten, so the batch
                    // screen's callback gets the old value.
                    val stylishOldCode = Ref.ObjectRef<String?>()
                    val scannedHistory = activity.scanData
                    stylishOldCode.element = scannedHistory!!.scannedCode
                    val result = Gson().fromJson(
                        scannedHistory.result,
                        LabelHolder::class.java
                    )
                    var labelHolder = result
                    // The label in the stored result JSON is replaced with the new content.
                    // scanData is changed in memory to match the row written below.
                    labelHolder!!.label = activity.qrContent!!
                    val labeljson = Gson().toJson(labelHolder)
                    val newImg = activity.saveQrImage((objectRef.element as android.graphics.Bitmap?)!!)
                    scannedHistory.scannedImg = newImg
                    scannedHistory.result = labeljson
                    scannedHistory.scannedCode = activity.qrContent!!
                    val newText = activity.qrContent
                    val instance2 = activity.scanDatabase
                    val scanHistoryDao2 = instance2?.scanDao()
                    if (scanHistoryDao2 != null) {
                        (scanHistoryDao2 as ScanHistoryDao).updateScanCodeById(newText, newImg , labeljson,
                            activity.itemId
                        )
                    }
                    // Only the batch history screen gets the item-updated callback.
                    if (activity.fromScreen.equals("BatchScanningHistory", ignoreCase = true)) {
                        withContext(Dispatchers.Main) {
                            activity.itemUpdatedCallback(stylishOldCode.element)
                        }
                    }
                }
                // This toast shows for both history branches, even when neither generateData nor
                // scanData was present and nothing was stored.
                withContext(Dispatchers.Main) {
                    activity.itemUpdatedToast()
                }
                return
            } else if (!activity.fromScreen.equals("GenerateResult", ignoreCase = true) && !activity.fromScreen.equals("UpdatedScanned", ignoreCase = true) && !activity.fromScreen.equals("ScannedInfo", ignoreCase = true)) {
                return
            } else {
                // Like the history case, this replaces the image file and updates the generated
                // row. It also copies stylishQRModel and the new content into generateData before
                // saveResultBundle receives the bitmap.
                if (activity.generateData != null) {
                    try {
                        val file2 = java.io.File(activity.generateData?.generateImgPath)
                        if (file2.exists()) {
                            file2.delete()
                        }
                    } catch (e3: Exception) {
                        android.util.Log.e("TAG", "file Deletion Exception: ")
                    }
                    activity.generateData?.generateImgPath = activity.saveQrImage((objectRef.element as Bitmap?)!!)
                    val generateData = activity.generateData
                    generateData?.stylishQRModel = activity.stylishQRModel
                    val generateData2 = activity.generateData
                    generateData2?.scannedCode = activity.qrContent!!
                    val newImg = generateData2?.generateImgPath
                    val instance3 = activity.scanDatabase
                    val scanHistoryDao3 = instance3?.scanDao()
                    if (scanHistoryDao3 != null) {
                        (scanHistoryDao3 as ScanHistoryDao).updateGenerateCodeById(activity.qrContent, newImg,
                            activity.itemId
                        )
                    }
                    withContext(Dispatchers.Main) {
                        activity.saveResultBundle(objectRef.element, bundle!!,
                            str)
                    }
                    return
                } else if ((!activity.fromScreen.equals("UpdatedScanned", ignoreCase = true) &&
                            !activity.fromScreen.equals("ScannedInfo", ignoreCase = true)) ||
                    activity.scanData == null) {
                    return
                } else {
                    val scannedHistory2 = activity.scanData
                    // A null result JSON fails the non-null assertion. The outer catch then logs
                    // it and shows the error toast.
                    val modelJson = Gson().fromJson(
                        scannedHistory2!!.result,
                        LabelHolder::class.java
                    )!!
                    modelJson.label = activity.qrContent!!
                    val newDecode = Gson().toJson(modelJson)
                    val newImage = activity.saveQrImage((objectRef.element as android.graphics.Bitmap?)!!)
                    scannedHistory2.scannedImg = newImage
                    scannedHistory2.result = newDecode
                    scannedHistory2.scannedCode = activity.qrContent!!
                    val newText2 = activity.qrContent
                    val instance4 = activity.scanDatabase
                    val scanHistoryDao4 = instance4?.scanDao()
                    if (scanHistoryDao4 != null) {
                        (scanHistoryDao4 as ScanHistoryDao).updateScanCodeById(newText2, newImage, newDecode,
                            activity.itemId
                        )
                    }
                    withContext(Dispatchers.Main) {
                        // Only the bundle is passed on, because the image and row are already
                        // updated.
                        activity.scanResultBundle(bundle!!)
                    }
                    return
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the general catch below does not swallow it and show an
            // error toast for a cancelled save.
            throw e
        } catch (e4: Exception) {
            // Other exceptions from any step end up here. Writes already made, such as a saved image
            // file or an updated row, are not undone.
            Log.e("TAG", "stylishQR: " + e4.message)
            withContext(Dispatchers.Main) {
                activity.generateErrorToast()
            }
        }
    }
}
