/*
 * Gson fills this product lookup response; every field is nullable with a null default, so any
 * missing JSON key stays null.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BaseProduct(
    @SerializedName("code")
    val code: Long? = null,
    @SerializedName("product")
    val product: Product? = null,
    @SerializedName("status")
    val status: Long? = null,
    @SerializedName("status_verbose")
    val status_verbose: String? = null
)
