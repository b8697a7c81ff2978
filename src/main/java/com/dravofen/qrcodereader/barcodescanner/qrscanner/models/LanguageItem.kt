/*
 * A language entry with an image value, a fixed name and a reassignable native string.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import androidx.annotation.Keep

@Keep
data class LanguageItem(
    var image: Int,
    val name: String,
    var native: String
)
