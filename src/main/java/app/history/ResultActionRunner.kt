/*
 * Turns a tapped action row into the matching intent or helper call for one scanned or created
 * text. The text is parsed once into a ZXing ParsedResult. Each id branch reads the typed fields
 * it needs and falls back to the raw content when the parse gave another type. Every activity
 * launch goes through start, and any exception raised in the dispatch ends in a generic toast, so
 * a missing handler app does not crash the screen.
 */
package app.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.Settings
import android.widget.Toast
import app.dialogs.ResultActions2
import app.model.ActionItem
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.CalendarParsedResult
import com.google.zxing.client.result.EmailAddressParsedResult
import com.google.zxing.client.result.GeoParsedResult
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.WifiParsedResult

/**
 * Runs the action row a result screen's list was tapped on. The ids are the ones ResultActions
 * hands out: 0 open, 1 share, 2 connect (Wi-Fi), 3 email, 4 sms, 5 add contact, 6 dial, 7 map,
 * 8 navigation, 9 add event, 10 copy password, 12 product search, 14 open in its app, 15 Amazon,
 * 16 eBay, 20 custom action, 21 view code, 22 save to gallery, 23 copy.
 */
object ResultActionRunner {

    fun run(
        context: Context,
        item: ActionItem,
        content: String,
        onViewCode: () -> Unit,
        onSaveImage: () -> Unit
    ) {
        // The text is wrapped as a QR result with no raw bytes or points, so ResultParser picks
        // the result type from the text alone.
        val parsed: ParsedResult = ResultParser.parseResult(Result(content, null, null, BarcodeFormat.QR_CODE))
        // This catch also covers ActivityNotFoundException when no installed app handles the built
        // intent.
        try {
            when (item.id) {
                0, 14 -> ResultActions2.openLink(context, parsed.displayResult)
                1 -> shareText(context, content)
                2 -> start(context, Intent(Settings.ACTION_WIFI_SETTINGS))
                3 -> {
                    // The recipient is the email result's first address, else the contact's first
                    // email, else the whole text, so plain "abc" still opens "mailto:abc".
                    val email = (parsed as? EmailAddressParsedResult)?.tos?.firstOrNull()
                        ?: (parsed as? AddressBookParsedResult)?.emails?.firstOrNull() ?: content
                    start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).apply {
                        (parsed as? EmailAddressParsedResult)?.let {
                            putExtra(Intent.EXTRA_SUBJECT, it.subject)
                            putExtra(Intent.EXTRA_TEXT, it.body)
                        }
                    })
                }
                4 -> {
                    // Non-SMS text is used whole as the number, and no body extra is added.
                    val number = (parsed as? SMSParsedResult)?.numbers?.firstOrNull() ?: content
                    start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")).apply {
                        (parsed as? SMSParsedResult)?.body?.let { putExtra("sms_body", it) }
                    })
                }
                5 -> start(context, Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).apply {
                    val book = parsed as? AddressBookParsedResult
                    // When the text is neither a contact, phone number nor email, these extras are
                    // put as null.
                    putExtra(ContactsContract.Intents.Insert.NAME, book?.names?.firstOrNull())
                    putExtra(ContactsContract.Intents.Insert.PHONE, book?.phoneNumbers?.firstOrNull()
                        ?: (parsed as? TelParsedResult)?.number)
                    putExtra(ContactsContract.Intents.Insert.EMAIL, book?.emails?.firstOrNull()
                        ?: (parsed as? EmailAddressParsedResult)?.tos?.firstOrNull())
                })
                6 -> {
                    // The number comes from a phone result first, then the contact's first phone,
                    // then the raw text.
                    val number = (parsed as? TelParsedResult)?.number
                        ?: (parsed as? AddressBookParsedResult)?.phoneNumbers?.firstOrNull() ?: content
                    start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
                }
                7 -> {
                    val geo = parsed as? GeoParsedResult
                    // Without a geo result, the map search uses the contact's first address or the
                    // raw text, encoded; "10 Main St" becomes "geo:0,0?q=10%20Main%20St".
                    val uri = geo?.geoURI ?: "geo:0,0?q=" + Uri.encode(
                        (parsed as? AddressBookParsedResult)?.addresses?.firstOrNull() ?: content
                    )
                    start(context, Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                }
                8 -> {
                    val geo = parsed as? GeoParsedResult
                    // A geo result of latitude 48.8 and longitude 2.3 gives
                    // "google.navigation:q=48.8,2.3"; other text is URL-encoded instead.
                    val target = if (geo != null) "${geo.latitude},${geo.longitude}" else Uri.encode(content)
                    start(context, Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$target")))
                }
                9 -> {
                    val event = parsed as? CalendarParsedResult
                    start(context, Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI).apply {
                        // The title falls back to the raw text when the content is not a calendar
                        // event, and then no time, place or description is added.
                        putExtra(CalendarContract.Events.TITLE, event?.summary ?: content)
                        event?.let {
                            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.startTimestamp)
                            // Only a positive end timestamp is passed.
                            if (it.endTimestamp > 0) putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.endTimestamp)
                            putExtra(CalendarContract.Events.EVENT_LOCATION, it.location)
                            putExtra(CalendarContract.Events.DESCRIPTION, it.description)
                        }
                    })
                }
                // Non-Wi-Fi content copies an empty string and still shows the copied toast.
                10 -> copy(context, (parsed as? WifiParsedResult)?.password ?: "")
                12 -> ResultActions2.searchWithEngine(context, content)
                15 -> ResultActions2.openLink(context, "https://www.amazon.com/s?k=" + Uri.encode(content))
                16 -> ResultActions2.openLink(context, "https://www.ebay.com/sch/i.html?_nkw=" + Uri.encode(content))
                20 -> ResultActions2.openResult(context, parsed.displayResult)
                21 -> onViewCode()
                22 -> onSaveImage()
                // Ids outside this list run the same web search as id 12.
                23 -> copy(context, content)
                else -> ResultActions2.searchWithEngine(context, content)
            }
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // The chooser lets the user pick the target app on every share.
        start(context, Intent.createChooser(intent, context.getString(R.string.share)))
    }

    fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries the fixed label "scan" whatever the content type.
        clipboard.setPrimaryClip(ClipData.newPlainText("scan", text))
        Toast.makeText(context, context.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show()
    }

    private fun start(context: Context, intent: Intent) {
        // A non-Activity context, such as the application context, needs the new-task flag to
        // start an activity.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
