/*
 * Handles a storage permission result: a grant starts the save through the activity's companion
 * saveScanResult, and a denial shows a long toast.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments

import android.widget.Toast

class StoragePermissionCallback(
    private val activity: UpdatedScannedBarcodeInfoActivity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            UpdatedScannedBarcodeInfoActivity.saveScanResult(activity)
        } else {
            Toast.makeText(activity, "Storage permission denied", Toast.LENGTH_LONG).show()
        }
    }
}
