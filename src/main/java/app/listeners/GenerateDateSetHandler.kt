/*
 * Handles the end-date pick for GenerateInfoActivity. It writes the chosen day to endDateLabel,
 * re-checks whether the date form is complete and stores the date both as a compact string and on
 * the activity's calendar.
 */
package app.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateDateSetHandler(val activity: GenerateInfoActivity
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, so month 2 with day 5 shows as "05/03/" followed by
        // the year.
        val monthNumber: Int = month + 1
        val monthText: String = if (monthNumber <= 9) "0$monthNumber" else "" + monthNumber
        val dayText= if (dayOfMonth <= 9) "0$dayOfMonth" else ""+dayOfMonth
        activity.endDateLabel?.text = "$dayText/$monthText/$year"
        // Valid only when the input and both date labels hold text
        if (activity.inputEdit?.text.toString().isNotEmpty()) {
            val startText = activity.startDateLabel?.text.toString()
            // Trimming every character up to a space means a label holding only whitespace counts
            // as empty.
            if (startText.trim { it <= ' ' }.isNotEmpty()) {
                val endText = activity.endDateLabel?.text.toString()
                if (endText.trim { it <= ' ' }.isNotEmpty()) {
                    activity.setDateValid(true)
                } else {
                    activity.setDateValid(false)
                }
            } else {
                activity.setDateValid(false)
            }
        } else {
            activity.setDateValid(false)
        }
        // selectedDateAlt is year, month and day with no separators, for example the year followed
        // by "0305".
        activity.selectedDateAlt = "" + year + monthText + dayText
        // pickedCalendar is assigned before the set call below moves calendar to the picked day.
        activity.pickedCalendar = activity.calendar
        activity.calendar?.set(year, month, dayOfMonth)
    }

}
