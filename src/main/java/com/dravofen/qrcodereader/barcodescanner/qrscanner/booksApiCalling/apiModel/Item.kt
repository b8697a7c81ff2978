/*
 * Gson fills this top-level JSON entry, nesting AccessInfo, SaleInfo, SearchInfo and VolumeInfo
 * objects beside plain string fields. Every property defaults to null, so callers must null-check
 * each level before reading deeper, for example volumeInfo before its contents.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Item(
    @SerializedName("accessInfo")
    val accessInfo: AccessInfo? = null,
    @SerializedName("etag")
    val etag: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("kind")
    val kind: String? = null,
    @SerializedName("saleInfo")
    val saleInfo: SaleInfo? = null,
    @SerializedName("searchInfo")
    val searchInfo: SearchInfo? = null,
    @SerializedName("selfLink")
    val selfLink: String? = null,
    @SerializedName("volumeInfo")
    val volumeInfo: VolumeInfo? = null
)
