package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

/**
 * The code QrCodeActivity shows: saved image path, result text, source screen (SCAN, CREATE,
 * FAVOURITE, BatchScanning), format name and the format flag or content type code.
 */
data class ItemHolder(
    val imagePath: String?,
    val resultText: String,
    val scanMode: String,
    val formatName: String,
    val formatBits: Int
)
