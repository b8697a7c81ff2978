/*
 * Immutable value pairing a name with integer text and image fields.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import androidx.annotation.Keep

@Keep
data class ScannedOptionsItem(val name: String, val text: Int, val image: Int)
