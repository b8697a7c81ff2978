/*
 * Holds a contact's name, number and email; the extra details default to empty strings.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import androidx.annotation.Keep

@Keep
data class ContactItem(
    val firstName: String,
    val number: String,
    val email: String,
    var job: String = "",
    var address: String = "",
    var website: String = "",
    val company: String = "",
)
