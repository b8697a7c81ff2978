/*
 * Handles the start-date pick for GenerateInfoActivity. It fills startDateLabel, re-checks whether
 * the input and both date labels hold text and stores the date in selectedDate and on the
 * activity's calendar.
 */
package app.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateDateSetListener(val activity: GenerateInfoActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Months from DatePicker start at 0, so month 11 with day 9 becomes "09/12/" followed by
        // the year.
        val monthNumber: Int = month + 1
        val monthText: String = if (monthNumber <= 9) "0$monthNumber" else ""+monthNumber
        val dayText = if (dayOfMonth <= 9) "0$dayOfMonth" else ""+dayOfMonth
        (activity.startDateLabel)?.text = "$dayText/$monthText/$year"
        // Valid only when the input and both date labels hold text
        if (activity.inputEdit?.text.toString().isNotEmpty()) {
            val startText = activity.startDateLabel?.text.toString()
            // The label is empty if only characters at or below a space remain.
            if (startText.trim { it <= ' ' }.length > 0) {
                val endText = activity.endDateLabel?.text.toString()
                if (endText.trim { it <= ' ' }.length > 0) {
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
        // selectedDate is laid out as year, month, day, with both month and day zero-padded to two
        // digits.
        activity.selectedDate =   year.toString() + monthText + dayText
        // The calendar receives the raw zero-based month, not monthNumber.
        activity.calendar?.set(year, month, dayOfMonth)
    }


}
