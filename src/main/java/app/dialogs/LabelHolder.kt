package app.dialogs

import com.google.gson.annotations.SerializedName

/**
 * The stored scan result (a ZXing Result as JSON) read for its barcode format name: Gson fills
 * label from "format" (QR_CODE, CODE_128, ...); assigning label in code is not stored.
 */
class LabelHolder {
    @field:SerializedName("format")
    var label: String = ""
        set(value) {
            // The assigned value is not stored.
        }
}
