package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import gb.b_2

@Keep
data class ReadingModes(
    @b_2("image")
    val image: Boolean? = null,
    @b_2("text")
    val text: Boolean? = null
)
