package com.dravofen.qrcodereader.barcodescanner.qrscanner.model

import androidx.annotation.Keep

/**
 * One choice of the stylish QR editor. type names the list it belongs to ("Style", "Edges",
 * "Frame", "Logo", "Backdrop", "Color", "Gradient"); logo is the drawable shown (and stored as the
 * choice), color1/color2 the colour strings of colour entries, style the render mode or the
 * background drawable of the entry, isNoneCheck marks the "none"/"pick" entries.
 */
@Keep
class AdvanceQrModel(
    var type: String,
    var style: Int,
    var isNoneCheck: Boolean,
    var isSelected: Boolean
) {
    var logo: Int = 0
    var color1: String = ""
    var color2: String = ""

    constructor(logo: Int, type: String, style: Int, isNoneCheck: Boolean, isSelected: Boolean) :
            this(type, style, isNoneCheck, isSelected) {
        this.logo = logo
    }

    constructor(color1: String, type: String, style: Int, isNoneCheck: Boolean, isSelected: Boolean) :
            this(type, style, isNoneCheck, isSelected) {
        this.color1 = color1
    }

    constructor(color1: String, color2: String, type: String, style: Int, isNoneCheck: Boolean, isSelected: Boolean) :
            this(type, style, isNoneCheck, isSelected) {
        this.color1 = color1
        this.color2 = color2
    }
}
