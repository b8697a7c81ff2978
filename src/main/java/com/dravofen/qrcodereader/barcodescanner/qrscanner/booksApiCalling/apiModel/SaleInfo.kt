/*
 * Holds a book's sale details, mapped by Gson from the named JSON keys; every field defaults to
 * null.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, which Gson's reflection needs.
 */
@Keep
data class SaleInfo(
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("isEbook")
    val isEbook: Boolean? = null,
    @SerializedName("saleability")
    val saleability: String? = null
)
