package app.model

import com.google.zxing.client.result.ParsedResult

/**
 * One input row of the create form: title (named back in error callbacks), hint, end icon, the
 * row type that sets up the field ("Text", "Email0", "UPC_A", ...), the parsed code of an edited
 * item that pre-fills the field, and the text typed so far.
 */
data class QrItem(
    var title: String,
    var hint: String,
    var icon: Int,
    var type: String,
    var parsedResult: ParsedResult? = null,
    var updatedText: String? = null
)
