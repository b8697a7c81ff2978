/*
 * A filter entry keyed by code, with integer name and image values.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import androidx.annotation.Keep

@Keep
data class FilterHModel(
    var code: String, var name: Int, var imgId: Int
)
