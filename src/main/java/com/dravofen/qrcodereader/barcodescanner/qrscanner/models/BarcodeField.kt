/*
 * Bundles a barcode bitmap and its ScanResult with a Long date value and an integer scan mode.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import android.graphics.Bitmap

import androidx.annotation.Keep

import app.model.ScanResult

@Keep
data class BarcodeField(
    val bitmap: Bitmap,
    val result: ScanResult,
    val currentDate: Long,
    val scanMode: Int,
)
