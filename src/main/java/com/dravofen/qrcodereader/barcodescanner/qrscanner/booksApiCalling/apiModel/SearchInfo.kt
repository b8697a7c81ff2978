/*
 * Gson model for the search-info object of a book result; it holds only an optional text snippet.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchInfo(
    @SerializedName("textSnippet")
    val textSnippet: String? = null
)
