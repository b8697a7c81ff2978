/*
 * Image and text flags read from JSON; Boolean? keeps an absent key apart from false.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReadingModes(
    @SerializedName("image")
    val image: Boolean? = null,
    @SerializedName("text")
    val text: Boolean? = null
)
