/*
 * Builds the text shown for a ZXing ParsedResult. format picks a formatter from the result's type.
 * Each formatter casts to its concrete result class, and falls back to displayResult when the cast
 * fails. It then gathers the fields in a fixed order into a list of nullable strings and hands
 * that list to join, which drops null or blank entries and trims the rest. formatContact,
 * formatAddress and formatPhone forward to the address-book and telephone formatters.
 */
package app.scanresult

import android.content.Context
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.CalendarParsedResult
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.WifiParsedResult
import java.text.DateFormat
import java.util.Date

/**
 * Turns a parsed scan (ZXing ParsedResult) into the text the result screens and history rows show:
 * one field per line, empty fields left out. Any other kind of result shows its display text.
 */
class ResultFormatter(private val context: Context?) {

    /**
     * The branch comes from result.type, but each formatter re-checks the class with as?, so a
     * type that does not match its class still yields displayResult rather than a cast exception.
     */
    fun format(result: ParsedResult): CharSequence = when (result.type) {
        ParsedResultType.ADDRESSBOOK -> formatAddressBook(result)
        ParsedResultType.CALENDAR -> formatCalendar(result)
        ParsedResultType.SMS -> formatSms(result)
        ParsedResultType.TEL -> formatTel(result)
        ParsedResultType.WIFI -> formatWifi(result)
        else -> result.displayResult
    }

    fun formatAddressBook(result: ParsedResult): CharSequence {
        // Null lists are skipped through let, while single fields are added even when null and are
        // removed later by join. Example: names ["Ann"], org null and phoneNumbers ["123"] give
        // "Ann\n123".
        val r = result as? AddressBookParsedResult ?: return result.displayResult
        val lines = ArrayList<String?>()
        r.names?.let { lines.addAll(it) }
        lines.add(r.org)
        lines.add(r.title)
        r.addresses?.let { lines.addAll(it) }
        r.phoneNumbers?.let { lines.addAll(it) }
        r.emails?.let { lines.addAll(it) }
        r.urLs?.let { lines.addAll(it) }
        lines.add(r.birthday)
        lines.add(r.note)
        return join(lines)
    }

    fun formatContact(result: ParsedResult): CharSequence = formatAddressBook(result)

    fun formatAddress(result: ParsedResult): CharSequence = formatAddressBook(result)

    fun formatCalendar(result: ParsedResult): CharSequence {
        val r = result as? CalendarParsedResult ?: return result.displayResult
        // One format serves both timestamps and is chosen from isStartAllDay alone, so an all-day
        // event prints dates without a time. Both formats use the device's default locale and time
        // zone.
        val dateFormat = if (r.isStartAllDay) DateFormat.getDateInstance() else DateFormat.getDateTimeInstance()
        val lines = ArrayList<String?>()
        lines.add(r.summary)
        // A timestamp of zero or less counts as absent and adds no line.
        if (r.startTimestamp > 0) lines.add(dateFormat.format(Date(r.startTimestamp)))
        if (r.endTimestamp > 0) lines.add(dateFormat.format(Date(r.endTimestamp)))
        lines.add(r.location)
        lines.add(r.organizer)
        r.attendees?.let { lines.addAll(it) }
        lines.add(r.description)
        return join(lines)
    }

    fun formatSms(result: ParsedResult): CharSequence {
        val r = result as? SMSParsedResult ?: return result.displayResult
        val lines = ArrayList<String?>()
        r.numbers?.let { lines.addAll(it) }
        lines.add(r.subject)
        lines.add(r.body)
        return join(lines)
    }

    fun formatTel(result: ParsedResult): CharSequence {
        val r = result as? TelParsedResult ?: return result.displayResult
        // Example: number " 555 " with a null title gives "555".
        return join(listOf(r.number, r.title))
    }

    fun formatPhone(result: ParsedResult): CharSequence = formatTel(result)

    fun formatWifi(result: ParsedResult): CharSequence {
        val r = result as? WifiParsedResult ?: return result.displayResult
        val lines = ArrayList<String?>()
        lines.add(r.ssid)
        lines.add(r.networkEncryption)
        lines.add(r.password)
        return join(lines)
    }

    /**
     * The blank test runs before trimming, so "  " is dropped, and the !! cannot meet a null
     * because nulls are filtered first. Example: ["a ", null, " ", "b"] gives "a\nb", and a list
     * with nothing left gives "".
     */
    private fun join(lines: List<String?>): String =
        lines.filter { !it.isNullOrBlank() }.joinToString("\n") { it!!.trim() }
}
