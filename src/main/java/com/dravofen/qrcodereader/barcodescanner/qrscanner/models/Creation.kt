/*
 * Carries a CodeFormat together with resource ids, a background color and a view type that is also
 * passed to the BaseItem constructor. Two derived getters turn the format into code-generation
 * inputs: a pixel size and the matching ZXing BarcodeFormat.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import android.util.Size

import androidx.annotation.Keep

import com.google.zxing.BarcodeFormat

import x4.BaseItem
import x4.CodeFormat
import x4.CreationType

@Keep
data class Creation(
    val format: CodeFormat,
    var type: CreationType,
    val resID: Int,
    override val viewType: Int,
    val image: Int,
    val bgColor: Int,
    val eventString: String? = ""
) : BaseItem(viewType) {

    /**
     * Since PDF417 is a wide stacked symbol, it gets 700x200; every other format, including linear
     * codes, gets a 700x700 square.
     */
    val barCodeSize: Size
        get() = when (format) {
            CodeFormat.Pdf_417 -> Size(700, 200)
            else -> Size(700, 700)
        }

    val zxingFormat: BarcodeFormat
        get() = when (format) {
            CodeFormat.Aztec -> BarcodeFormat.AZTEC
            CodeFormat.Code_128 -> BarcodeFormat.CODE_128
            CodeFormat.Code_39 -> BarcodeFormat.CODE_39
            CodeFormat.Code_93 -> BarcodeFormat.CODE_93
            CodeFormat.Codabar -> BarcodeFormat.CODABAR
            CodeFormat.Data_Matrix -> BarcodeFormat.DATA_MATRIX
            CodeFormat.EAN_13 -> BarcodeFormat.EAN_13
            CodeFormat.EAN_8 -> BarcodeFormat.EAN_8
            CodeFormat.ITF -> BarcodeFormat.ITF
            CodeFormat.Pdf_417 -> BarcodeFormat.PDF_417
            CodeFormat.Qr_Code -> BarcodeFormat.QR_CODE
            CodeFormat.UPC_A -> BarcodeFormat.UPC_A
            CodeFormat.UPC_E -> BarcodeFormat.UPC_E
            else -> BarcodeFormat.QR_CODE
        }
}
