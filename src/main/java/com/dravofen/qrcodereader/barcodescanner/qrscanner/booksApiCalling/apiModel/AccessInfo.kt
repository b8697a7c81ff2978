/*
 * Describes how a book volume may be viewed, embedded or shared, as Gson parses it from a search
 * result; every field is nullable and stays null when its key is absent.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccessInfo(
    @SerializedName("accessViewStatus")
    val accessViewStatus: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("embeddable")
    val embeddable: Boolean? = null,
    @SerializedName("epub")
    val epub: Epub? = null,
    @SerializedName("pdf")
    val pdf: Pdf? = null,
    @SerializedName("publicDomain")
    val publicDomain: Boolean? = null,
    @SerializedName("quoteSharingAllowed")
    val quoteSharingAllowed: Boolean? = null,
    @SerializedName("textToSpeechPermission")
    val textToSpeechPermission: String? = null,
    @SerializedName("viewability")
    val viewability: String? = null,
    @SerializedName("webReaderLink")
    val webReaderLink: String? = null
)
