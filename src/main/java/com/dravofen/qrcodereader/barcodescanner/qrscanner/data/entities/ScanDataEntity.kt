/*
 * Holds one scan record with an image, result and date beyond what BaseEntity takes. It sets
 * isFromScan to true, against false in GenerateDataEntity. As a plain class, it compares by
 * identity.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities

import androidx.annotation.Keep
import g4.BaseEntity

//Scan data entity for Database and Extra field
@Keep
class ScanDataEntity
    (
    override var scannedId: Int,
    override var scannedCode: String,
    override var scannedType: String?,
    var scannedImg: String?,
    override var time: String?,
    var result: String?,
    var date: String?,
    var sqlDate: String?,
    override var bookMark: Int,
    override var note: String?
) : BaseEntity(scannedId, scannedCode, scannedType, time, sqlDate, bookMark, note) {
    override var isFromScan =  true
}
