/*
 * Rebuilds the image for a saved barcode record from its format name, its data and an optional
 * JSON style, and returns it as a bitmap. The style string is parsed into a QrStyleModel first. A
 * long if/else chain on the format string then picks the encoder. QR-type content types and any
 * unmatched format produce a QR image, styled or plain. Named linear and 2D formats go through
 * BarcodeBitmapEncoder at fixed pixel sizes. When a style is present, the code then writes the
 * background, frame and code image into the activity's design views and snapshots that layout. In
 * that case the returned bitmap is the composite, not the raw code, so the encoding must finish
 * before the views are filled and the snapshot must come last.
 */
package app.history

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.dialogs.BarcodeBitmapEncoder
import app.dialogs.captureViewBitmap
import app.dialogs.createBitmapFromData
import app.dialogs.generateQrBitmap
import app.dialogs.setRoundedBackground
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat

/**
 * barcodeFormatVal is compared by exact, case-sensitive string equality, so a spelling that
 * differs only in case (for example "contact" versus "Contact") falls through to the final else
 * branch and is drawn as a QR code.
 */
fun generateImportingBitmapContinuation(
    style: String?,
    barcodeFormatVal: String,
    act: UpdatedScannedBarcodeInfoActivity,
    barcodeData: String,
): Bitmap? {
    // Left unassigned on purpose: every branch of the chain below, the final else included,
    // assigns it, which the compiler requires before the return. Any new branch must also assign
    // it.
    var bitmap: Bitmap?
    var qrStyleModel: QrStyleModel? = null
    // Parsing happens only for non-null, non-empty text; for null or "" the model stays null and
    // no style work happens later. Malformed JSON makes Gson throw, and nothing here catches it.
    if (style.isNullOrEmpty().not()) {
        qrStyleModel = Gson().fromJson(style, QrStyleModel::class.java)
    }

    // These content types are all rendered as QR codes; the style, when present, decides between
    // the activity's styled generator and the plain data bitmap.
    if (barcodeFormatVal == "EMAIL_ADDRESS" ||
        barcodeFormatVal == "PAYPAL" ||
        barcodeFormatVal == "WHATSAPP" ||
        barcodeFormatVal == "INSTAGRAM" ||
        barcodeFormatVal == "SPOTIFY" ||
        barcodeFormatVal == "YOUTUBE" ||
        barcodeFormatVal == "TWITTER" ||
        barcodeFormatVal == "GEO" ||
        barcodeFormatVal == "SMS" ||
        barcodeFormatVal == "TEL" ||
        barcodeFormatVal == "URI" ||
        barcodeFormatVal == "URL" ||
        barcodeFormatVal == "APPS" ||
        barcodeFormatVal == "TEXT" ||
        barcodeFormatVal == "WIFI" ||
        barcodeFormatVal == "VIBER" ||
        barcodeFormatVal == "CALENDAR" ||
        barcodeFormatVal == "ADDRESSBOOK" ||
        barcodeFormatVal == "CLIPBOARD" ||
        barcodeFormatVal == "FACEBOOK" ||
        barcodeFormatVal == "Contact"
    ) {
        bitmap = if (qrStyleModel != null) {
            act.generateQrBitmap(barcodeData, qrStyleModel)
        } else {
            createBitmapFromData(barcodeData)
        }
    } else if (barcodeFormatVal == "Codabar") {
        // Linear formats are encoded 700 wide by 200 high; the square 2D formats (Data Matrix,
        // Aztec and the QR fallback) use 700 by 700.
        bitmap =
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.CODABAR,
                700,
                200
            )
    } else if (barcodeFormatVal == "Code 39") {
        bitmap =
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.CODE_39,
                700,
                200
            )
    }
    else if (barcodeFormatVal == "Code 93") {
        bitmap =
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.CODE_93,
                700,
                200
            )
    }
    else if (barcodeFormatVal == "Data Matrix") {
        bitmap =
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.DATA_MATRIX,
                700,
                700
            )
    }
    else if (barcodeFormatVal == "Code 128") {
        bitmap =
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.CODE_128,
                700,
                200
            )
    }
    else if (barcodeFormatVal == "PDF 417") {
        bitmap =
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.PDF_417,
                700,
                200
            )
    }
    else if (barcodeFormatVal == "ITF") {
        bitmap =
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.ITF,
                700,
                200
            )
    }
    else if (barcodeFormatVal == "ISBN") {
        // With a comma, the data is read as comma-separated fields and only the third field, from
        // index 12 on, is encoded as EAN-13. For example, fields "a,b,abcdefghijkl9780306406157"
        // encode "9780306406157". Without a comma, the whole string is encoded.
        bitmap = if (barcodeData.contains(",")) {
            val parts = barcodeData.split(",")
            // Requires at least three fields and a third field of at least 12 characters;
            // otherwise list indexing or substring throws out of bounds.
            val m = parts[2].substring(12)
           BarcodeBitmapEncoder.encodeBitmap(m,
                BarcodeFormat.EAN_13,
                700,
                200
            )
        } else {
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.EAN_13,
                700,
                200
            )
        }
    }
    else if (barcodeFormatVal == "AZTEC") {
        bitmap =
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.AZTEC,
                700,
                700
            )
    }
    else if (barcodeFormatVal == "EAN 8") {
        bitmap =
            BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.EAN_8,
                700,
                200
            )
    }

    else if (barcodeFormatVal == "UPC A") {
        bitmap =
            BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.UPC_A,
                700,
                200
            )
    }
    else if (barcodeFormatVal == "UPC E") {
        bitmap =
            BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.UPC_E,
                700,
                200
            )
    }


    else if (barcodeFormatVal == "PRODUCT") {
        // Same field layout as the ISBN branch, but the third field is cut at index 15, so it
        // needs at least 15 characters there.
        bitmap = if (barcodeData.contains(",")) {
            val parts = barcodeData.split(",")
            val m = parts[2].substring(15)
           BarcodeBitmapEncoder.encodeBitmap(m,
                BarcodeFormat.EAN_13,
                700,
                200
            )
        } else {
           BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.EAN_13,
                700,
                200
            )
        }
    }
    else if (barcodeFormatVal == "EAN 13") {
        bitmap =
            BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                BarcodeFormat.EAN_13,
                700,
                200
            )
    }
    else {
        // Reached by any format string not matched above, including unknown ones, so they all
        // become QR codes.
        if (qrStyleModel != null) {
            bitmap = act.generateQrBitmap(barcodeData, qrStyleModel)
        } else {
            bitmap = createBitmapFromData(barcodeData)
            // Without a style, the value kept is the square 700 by 700 QR encoding, not the plain
            // data bitmap.
            bitmap =
               BarcodeBitmapEncoder.encodeBitmap(barcodeData,
                    BarcodeFormat.QR_CODE,
                    700,
                    700
                )

        }
    }
    // Only styled records touch the activity's views; an unstyled record returns the encoded
    // bitmap unchanged.
    if (qrStyleModel != null) {
        if (qrStyleModel.background != null) {
            // The background holds a drawable resource id. ic_none_01 means no background image,
            // and the white drawable is used in its place.
            if (qrStyleModel.background != R.drawable.ic_none_01) {
                act.qrDesignLayout?.background = qrStyleModel.background?.let {
                    ContextCompat.getDrawable(
                        act,
                        it
                    )
                }
            } else {
                act.qrDesignLayout?.background = act.resources.getDrawable(R.drawable.bg_white)
            }
        } else if (qrStyleModel.backgroundColor != null) {
            // Used only when no background drawable is set. The same color is passed for both
            // arguments. The !! here throws if qrDesignLayout is null, unlike the safe calls used
            // elsewhere.
            setRoundedBackground(act.qrDesignLayout!!,
                qrStyleModel.backgroundColor!!, qrStyleModel.backgroundColor!!
            )
        }
        // Each known frame id has its own numbered pair of views. The frame image receives the
        // frame drawable, the matching code image receives the bitmap, and background resource 0
        // clears any background.
        if (qrStyleModel.frame != null) {
            // With the "none" frame, frameImage1 shows the code bitmap itself on the qr_bg color,
            // and qrImage1 is hidden.
            if (qrStyleModel.frame == R.drawable.ic_none_01) {
                act.frameImage1?.visibility = View.VISIBLE
                act.qrImage1?.visibility = View.GONE
                act.frameImage1?.setImageBitmap(bitmap)
                act.frameImage1?.setBackgroundColor(ContextCompat.getColor(act, R.color.qr_bg))
            } else if (qrStyleModel.frame == R.drawable.ic_frame_1) {
                act.frameImage1?.setImageDrawable(AppCompatResources.getDrawable(act, R.drawable.ic_frame_1))
                act.qrImage1?.setImageBitmap(bitmap)
                act.frameImage1?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_2) {
                act.frameImage2?.setImageDrawable(AppCompatResources.getDrawable(act, R.drawable.ic_frame_2))
                Log.e("TAG", "setUpCustomQrView: 1")
                act.qrImage2?.setImageBitmap(bitmap)
                act.frameImage2?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_3) {
                act.frameImage3?.setImageDrawable(AppCompatResources.getDrawable(act, R.drawable.ic_frame_3))
                act.qrImage3?.setImageBitmap(bitmap)
                act.frameImage3?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_4) {
                act.frameImage4?.setImageDrawable(AppCompatResources.getDrawable(act, R.drawable.ic_frame_4))
                act.qrImage4?.setImageBitmap(bitmap)
                act.frameImage4?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_5) {
                act.frameImage5?.setImageDrawable(AppCompatResources.getDrawable(act, R.drawable.ic_frame_5))
                act.qrImage5?.setImageBitmap(bitmap)
                act.frameImage5?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_6) {
                act.frameImage6?.setImageDrawable(AppCompatResources.getDrawable(act, R.drawable.ic_frame_6))
                act.qrImage6?.setImageBitmap(bitmap)
                act.frameImage6?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_7) {
                act.frameImage7?.setImageDrawable(AppCompatResources.getDrawable(act, R.drawable.ic_frame_7))
                act.qrImage7?.setImageBitmap(bitmap)
                act.frameImage7?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_8) {
                act.frameImage8?.setImageDrawable(AppCompatResources.getDrawable(act, R.drawable.ic_frame_8))
                act.qrImage8?.setImageBitmap(bitmap)
                act.frameImage8?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_9) {
                act.frameImage9?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        act,
                        R.drawable.ic_frame_9
                    )
                )
                act.qrImage9?.setImageBitmap(bitmap)
                act.frameImage9?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_10 || qrStyleModel.frame == R.drawable.ic_frame_10_1 ) {
                act.frameImage10?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        act,
                        R.drawable.ic_frame_10_1
                    )
                )
                act.qrImage10?.setImageBitmap(bitmap)
                act.frameImage10?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_11 || qrStyleModel.frame == R.drawable.ic_frame_11_1) {
                act.frameImage11?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        act,
                        R.drawable.ic_frame_11_1
                    )
                )
                act.qrImage11?.setImageBitmap(bitmap)
                act.frameImage11?.setBackgroundResource(0)
            } else if (qrStyleModel.frame == R.drawable.ic_frame_12 || qrStyleModel.frame == R.drawable.ic_frame_12_1) {
                act.frameImage12?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        act,
                        R.drawable.ic_frame_12_1
                    )
                )
                act.qrImage12?.setImageBitmap(bitmap)
                act.frameImage12?.setBackgroundResource(0)
            } else {
                // An unrecognized frame id is shown the same way as no frame: code bitmap in
                // frameImage1 on qr_bg.
                act.frameImage1?.visibility = View.VISIBLE
                act.qrImage1?.visibility = View.GONE
                act.frameImage1?.setBackgroundColor(ContextCompat.getColor(act, R.color.qr_bg))
                act.frameImage1?.setImageBitmap(bitmap)
            }
        } else {
            // A style with a null frame also falls back to the frame-less layout.
            act.frameImage1?.visibility = View.VISIBLE
            act.qrImage1?.visibility = View.GONE
            act.frameImage1?.setBackgroundColor(ContextCompat.getColor(act, R.color.qr_bg))
            act.frameImage1?.setImageBitmap(bitmap)
        }
        // The layout is hidden with INVISIBLE rather than GONE, so it is still laid out for the
        // snapshot that follows.
        act.qrDesignLayout?.visibility = View.INVISIBLE

        // Snapshot the styled layout; fall back to a plain code image if that fails
        try {
            // The captured composite replaces the encoded bitmap. A null qrDesignLayout throws
            // here inside the try, so it takes the fallback path below.
            bitmap = captureViewBitmap(act.qrDesignLayout!!)
        } catch (e: Exception) {
            // On any capture failure, the activity's customStyle is reset to an empty string and
            // the plain data bitmap is returned, whatever the barcode format.
            act.customStyle = ""
            bitmap = createBitmapFromData(barcodeData)
        }
    }
    // Nullable per the signature; the value is the snapshot when a style was applied and the
    // capture succeeded, and otherwise whatever the chosen encoder or fallback produced.
    return bitmap
}
