/*
 * Shows the item-updated toast and closes the activity without notifying any listener.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

fun GenerateInfoActivity.itemUpdatedToast() {
    Toast.makeText(this, getString(R.string.item_updated), Toast.LENGTH_SHORT).show()
    finish()
}
