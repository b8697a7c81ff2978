/*
 * Gson maps JSON into this epub availability record; both fields are nullable, so a missing JSON
 * key leaves null.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Epub(
    @SerializedName("acsTokenLink")
    val acsTokenLink: String? = null,
    @SerializedName("isAvailable")
    val isAvailable: Boolean? = null
)
