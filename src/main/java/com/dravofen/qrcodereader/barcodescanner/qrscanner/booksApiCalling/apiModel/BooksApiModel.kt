/*
 * Top-level book search result: items holds the returned Item entries and totalItems the reported
 * count; absent keys stay null.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BooksApiModel(
    @SerializedName("items")
    val items: List<Item>? = null,
    @SerializedName("kind")
    val kind: String? = null,
    @SerializedName("totalItems")
    val totalItems: Int? = null
)
