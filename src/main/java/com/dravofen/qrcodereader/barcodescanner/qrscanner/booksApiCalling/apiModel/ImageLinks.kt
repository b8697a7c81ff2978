package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import gb.b_2

@Keep
data class ImageLinks(
    @b_2("smallThumbnail")
    val smallThumbnail: String? = null,
    @b_2("thumbnail")
    val thumbnail: String? = null
)
