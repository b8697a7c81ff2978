/*
 * Holds the nullable style settings of a generated QR code; it is Serializable so an instance can
 * be passed whole.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.model

import android.graphics.Color
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class QrStyleModel(
    var firstColor: Int? = Color.BLACK,
    var secondColor: Int? = null,
    var logo: Int? = null,
    var frame: Int? = null,
    var colorImg: Int? = null,
    var background: Int? = null,
    var backgroundColor: Int? = null,
    var pattern: Int? = null,
    var edges: Int? = null,
    var galleryLogo: String? = null,
) : Serializable {
    fun isDefault(): Boolean {
        // True only for a black firstColor with secondColor, logo, background, pattern and edges
        // all null; frame, colorImg, backgroundColor and galleryLogo are not checked.
        return firstColor != null && firstColor == Color.BLACK && secondColor == null && logo == null && background == null && pattern == null && edges == null
    }
}
