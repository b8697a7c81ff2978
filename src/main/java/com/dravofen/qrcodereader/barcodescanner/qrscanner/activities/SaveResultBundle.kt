/*
 * Passes the edited QR on in one of two ways, chosen by isEditCancelled. Normally it opens
 * GenerateResultActivity in edit mode with the image, the model JSON, the style and the barcode
 * id. If the edit was cancelled, it instead returns the same data to the caller through setResult.
 * Both paths finish this activity and log the same analytics event.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import app.dialogs.AnalyticsLogger
import app.dialogs.getScanResultAdType
import app.dialogs.resultCallback

fun GenerateInfoActivity.saveResultBundle(
    imageBm: Bitmap?, bundle: Bundle, parentFilterType: String?
) {
    if (!isEditCancelled) {
        // The image is compressed to WEBP at quality 100 and stored as bytes under customQr; a
        // null image only triggers the error toast.
        if (imageBm != null) {
            val stream = ByteArrayOutputStream()
            imageBm.compress(Bitmap.CompressFormat.WEBP, 100, stream)
            val image = stream.toByteArray()
            bundle.putByteArray("customQr", image)
        } else {
            this.generateErrorToast()
        }
        val json = Gson().toJson(qrModel)
        val bundle1 = Bundle()
        bundle.putBoolean("scan_model", false)
        bundle.putString("model", json)
        bundle.putString("parent_filter_type", parentFilterType)
        bundle.putBoolean("is_editing_cancelled", false)
        bundle.putString("qr_style_model", qrStyleModel)
        bundle.putInt("barcode_id", barcodeId)
        // Unlike newQrResultLauncher, this path keeps qrStyleModel unchanged and sets is_edit to
        // true.
        bundle.putBoolean("is_edit", true)
        AnalyticsLogger.logScreen(this, "create_qr_result_activity", false)
        val intent = Intent(this, GenerateResultActivity::class.java)
        intent.putExtra("generate_info", bundle)
        startActivityForResult(intent, 1004)
        AnalyticsLogger.logEvent(
            this, "qr_generated", "qr_generated_item_click", "qr_generate_result_screen_displayed", ""
        )
        finish()
    } else {
        // The extras are added to the intent that launched this activity, and that intent is
        // returned as the result.
        val intent = intent
        val json = Gson().toJson(qrModel)
        val bundle1 = Bundle()
        bundle.putBoolean("scan_model", false)
        bundle.putString("model", json)
        bundle.putString("parent_filter_type", parentFilterType)
        bundle.putBoolean("is_editing_cancelled", true)
        bundle.putString("qr_style_model", qrStyleModel)
        bundle.putInt("barcode_id", barcodeId)
        bundle.putBoolean("is_edit", false)
        bundle.putString("model", json)
        intent.putExtra("generate_info", bundle)
        // Only when getScanResultAdType() returns 2 is the intent also passed to resultCallback,
        // before setResult.
        if (getScanResultAdType() == 2L) {
            resultCallback?.invoke(intent)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
        AnalyticsLogger.logEvent(
            this, "qr_generated", "qr_generated_item_click", "qr_generate_result_screen_displayed", ""
        )
    }
}
