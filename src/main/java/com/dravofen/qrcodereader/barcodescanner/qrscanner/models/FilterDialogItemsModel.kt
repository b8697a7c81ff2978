/*
 * A mutable, checkable filter option; as a plain class, it compares by reference.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import androidx.annotation.Keep

@Keep
class FilterDialogItemsModel(
    var code: String, var name: String, var imgId: Int, var isChecked: Boolean
)
