package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import gb.b_2

@Keep
data class Item(
    @b_2("accessInfo")
    val accessInfo: AccessInfo? = null,
    @b_2("etag")
    val etag: String? = null,
    @b_2("id")
    val id: String? = null,
    @b_2("kind")
    val kind: String? = null,
    @b_2("saleInfo")
    val saleInfo: SaleInfo? = null,
    @b_2("searchInfo")
    val searchInfo: SearchInfo? = null,
    @b_2("selfLink")
    val selfLink: String? = null,
    @b_2("volumeInfo")
    val volumeInfo: VolumeInfo? = null
)
