package g4

import androidx.annotation.Keep

/**
 * Columns shared by scan_data and generate_data rows. sqlDate is kept by each entity itself.
 * isSelected and isHeader are not columns: they mark a row picked in the history lists' selection
 * mode, and a date header row the lists insert before each day's rows.
 * The entities override the shared columns, so the fields here are transient: Gson writes each
 * column once, from the entity's own field.
 */
@Keep
open class BaseEntity(
    @Transient open var scannedId: Int,
    @Transient open var scannedCode: String,
    @Transient open var scannedType: String?,
    @Transient open var time: String?,
    sqlDate: String?,
    @Transient open var bookMark: Int,
    @Transient open var note: String?,
) {
    @Transient open var isFromScan = false
    var stylishQRModel: String? = null
    var isSelected = false
    var isHeader = false
}
