/*
 * Carries two image link strings parsed from JSON by Gson; either one stays null when the response
 * omits that key.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ImageLinks(
    @SerializedName("smallThumbnail")
    val smallThumbnail: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null
)
