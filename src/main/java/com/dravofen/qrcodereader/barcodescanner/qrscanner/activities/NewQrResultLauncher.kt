/*
 * Opens the result screen for a newly created QR. It packs the rendered image, the filter type and
 * the new-item flags into the bundle. It then starts GenerateResultActivity with request code
 * 1004, logs analytics, clears the saved state and closes this activity.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import java.io.ByteArrayOutputStream
import app.dialogs.AnalyticsLogger

//create new qr
fun GenerateInfoActivity.newQrResultLauncher(
    imageBm: Bitmap?, bundle: Bundle, parentFilterType: String?
) {
    if (imageBm != null) {
        val stream = ByteArrayOutputStream()
        imageBm.compress(Bitmap.CompressFormat.WEBP, 100, stream)
        val image = stream.toByteArray()
        bundle.putByteArray("customQr", image)
    } else {
        // A null image only shows the error toast; the result screen still opens, just without a
        // customQr entry.
        this.generateErrorToast()
    }
    bundle.putString("parent_filter_type", parentFilterType)
    bundle.putBoolean("is_editing_cancelled", false)

    // A new QR starts with an empty style, so the field is reset before it is stored in the
    // bundle.
    qrStyleModel = ""
    bundle.putString("qr_style_model", qrStyleModel)
    AnalyticsLogger.logScreen(this, "create_qr_result_activity", false)
    bundle.putBoolean("is_edit", false)
    val intent = Intent(this, GenerateResultActivity::class.java)
    intent.putExtra("generate_info", bundle)
    startActivityForResult(intent, 1004)
    AnalyticsLogger.logEvent(
        this, "qr_generated", "qr_generated_item_click", "qr_generate_result_screen_displayed", ""
    )
    clearSaveState()
    finish()
}
