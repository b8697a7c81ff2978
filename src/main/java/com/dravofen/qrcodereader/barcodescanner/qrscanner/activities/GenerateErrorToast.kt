/*
 * Shows a short toast telling the user the QR could not be generated and the data may be in the
 * wrong format.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.widget.Toast

fun GenerateInfoActivity.generateErrorToast() {
    Toast.makeText(
        this,
        "Error generating QR. Please check if data is in right format.",
        Toast.LENGTH_SHORT
    ).show()

}
