/*
 * Holds one generated-code record, passing its constructor values up to BaseEntity and marking
 * itself as not coming from a scan.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities

import androidx.annotation.Keep
import g4.BaseEntity

@Keep
data class GenerateDataEntity
    (
    override var scannedId: Int,
    override var scannedCode: String,
    override var scannedType: String?,
    override var time: String?,
    var sqlDate: String?,
    override var bookMark: Int,
    override var note: String?,
) : BaseEntity(scannedId, scannedCode, scannedType, time, sqlDate, bookMark, note) {
    override var isFromScan =  false
    // As a data class, equals, hashCode and copy use only constructor values, so this path and
    // isFromScan are ignored by them.
    var generateImgPath: String? = null
}
