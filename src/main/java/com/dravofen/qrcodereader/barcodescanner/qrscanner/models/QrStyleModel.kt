package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import android.graphics.Color

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Serializable, so it can be passed whole. isDefault ignores frame, colorImg, backgroundColor and
 * galleryLogo, and requires secondColor white, which is also the constructor default.
 */
@Keep
data class QrStyleModel(
    var firstColor: Int = Color.BLACK,
    var secondColor: Int = Color.WHITE,
    var logo: Int? = null,
    var frame: Int = 0,
    var colorImg: Int? = null,
    var background: Int? = null,
    var backgroundColor: Int? = null,
    var pattern: Int? = null,
    var edges: Int? = null,
    var galleryLogo: String? = null
) : Serializable {
    /**
     * True when the colors are black on white and no logo, background, pattern or edges are set
     */
    val isDefault: Boolean
        get() = (!(firstColor != Color.BLACK || secondColor != Color.WHITE || logo != null ||
                background != null || pattern != null || edges != null))
}
