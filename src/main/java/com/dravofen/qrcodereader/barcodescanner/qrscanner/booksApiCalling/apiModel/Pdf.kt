package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import gb.b_2

@Keep
data class Pdf(
    @b_2("acsTokenLink")
    val acsTokenLink: String? = null,
    @b_2("isAvailable")
    val isAvailable: Boolean? = null
)
