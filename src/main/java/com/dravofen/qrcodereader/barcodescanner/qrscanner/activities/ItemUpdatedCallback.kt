/*
 * Confirms an item update with a toast, closes the activity and reports the saved result to
 * onScanSaved.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.onScanSaved

fun GenerateInfoActivity.itemUpdatedCallback(tag: String?) {
    Toast.makeText(this, getString(R.string.item_updated), Toast.LENGTH_SHORT).show()
    finish()
    // Both values are asserted non-null, so a null resultData or tag throws here whenever a
    // listener is set; finish() does not stop this call from running.
    onScanSaved?.invoke(
        resultData!!, tag!!
    )
}
