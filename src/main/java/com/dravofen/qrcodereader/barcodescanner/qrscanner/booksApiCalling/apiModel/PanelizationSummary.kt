/*
 * Two flags read from JSON under their exact key names; since they are Boolean?, null means the
 * key was absent, which differs from false.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PanelizationSummary(
    @SerializedName("containsEpubBubbles")
    val containsEpubBubbles: Boolean? = null,
    @SerializedName("containsImageBubbles")
    val containsImageBubbles: Boolean? = null
)
