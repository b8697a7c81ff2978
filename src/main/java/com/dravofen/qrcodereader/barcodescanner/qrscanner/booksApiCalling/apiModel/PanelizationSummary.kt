package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import gb.b_2

@Keep
data class PanelizationSummary(
    @b_2("containsEpubBubbles")
    val containsEpubBubbles: Boolean? = null,
    @b_2("containsImageBubbles")
    val containsImageBubbles: Boolean? = null
)
