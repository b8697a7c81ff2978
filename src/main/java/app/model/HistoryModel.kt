package app.model

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity

/**
 * One row of the history lists: a scanned code (scanData) or a created code (generateData), with
 * the sqlDate the row is grouped by. The selection mark lives on the entity; isSelected here reads
 * and writes it.
 * Equal when they hold the same entity objects and date, so a list can remove a row by a new
 * model built from the same entity.
 */
data class HistoryModel(
    var scanData: ScanDataEntity?,
    var generateData: GenerateDataEntity?,
    var sqlDate: String?,
) {
    constructor(scanData: ScanDataEntity?, time: String?) : this(scanData, null, time)

    // Other names the callers use for the scanned row
    var scanDataModel: ScanDataEntity?
        get() = scanData
        set(value) { scanData = value }
    var scanEntity: ScanDataEntity?
        get() = scanData
        set(value) { scanData = value }
    var entity: ScanDataEntity?
        get() = scanData
        set(value) { scanData = value }
    var data: ScanDataEntity?
        get() = scanData
        set(value) { scanData = value }

    // Other names the callers use for the created row
    var dataEntity: GenerateDataEntity?
        get() = generateData
        set(value) { generateData = value }
    var generateEntity: GenerateDataEntity?
        get() = generateData
        set(value) { generateData = value }
    var generateTypeModel: GenerateDataEntity?
        get() = generateData
        set(value) { generateData = value }

    // Other names the callers use for the date
    var section: String?
        get() = sqlDate
        set(value) { sqlDate = value }
    var extra: String?
        get() = sqlDate
        set(value) { sqlDate = value }
    var itemType: String?
        get() = sqlDate
        set(value) { sqlDate = value }
    var viewType: String?
        get() = sqlDate
        set(value) { sqlDate = value }

    var isSelected: Boolean
        get() = scanData?.isSelected ?: generateData?.isSelected ?: false
        set(value) {
            scanData?.isSelected = value
            generateData?.isSelected = value
        }
}
