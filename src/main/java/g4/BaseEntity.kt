package g4

import androidx.annotation.Keep

/**
 * Columns shared by scan_data and generate_data rows. sqlDate is kept by each entity itself.
 * isSelected and isHeader are not columns: they mark a row picked in the history lists' selection
 * mode, and a date header row the lists insert before each day's rows.
 */
@Keep
open class BaseEntity(
    open var scannedId: Int,
    open var scannedCode: String,
    open var scannedType: String?,
    open var time: String?,
    sqlDate: String?,
    open var bookMark: Int,
    open var note: String?,
) {
    open var isFromScan = false
    var stylishQRModel: String? = null
    var isSelected = false
    var isHeader = false
}
