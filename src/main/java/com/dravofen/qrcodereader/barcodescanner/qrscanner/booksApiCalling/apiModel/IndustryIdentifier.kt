package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import gb.b_2

@Keep
data class IndustryIdentifier(
    @b_2("identifier")
    val identifier: String? = null,
    @b_2("type")
    val type: String? = null
)
