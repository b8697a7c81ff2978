/*
 * Handles the two date controls of the generate-info screen. Type 0 opens a date picker starting
 * at today, bounded by the activity's optional limitCalendar. Any other type clears the chosen
 * date text and hides its clear icon. The picked date goes to GenerateDateSetListener, and the
 * calendar stored on the activity is reset to now each time the picker opens.
 */
package app.listeners

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import java.util.Calendar

class DateClickListener(private val actionActivity: GenerateInfoActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val instance = Calendar.getInstance()
                actionActivity.calendar = instance
                // The picker starts on today's date; Calendar months are zero-based, which is what
                // DatePickerDialog expects.
                val year = instance?.get(Calendar.YEAR)!!
                val month = actionActivity.calendar?.get(Calendar.MONTH)!!
                val day = actionActivity.calendar?.get(Calendar.DAY_OF_MONTH)!!
                val dialog = DatePickerDialog(actionActivity, GenerateDateSetListener(actionActivity), year, month, day)
                if (actionActivity.limitCalendar != null) {
                    val now = Calendar.getInstance().timeInMillis
                    // a past limit date is the earliest choice; a future one is the latest, with today as the earliest
                    if (now > actionActivity.limitCalendar?.timeInMillis!!) {
                        dialog.datePicker.minDate = actionActivity.limitCalendar?.timeInMillis!!
                    } else {
                        dialog.datePicker.maxDate = actionActivity.limitCalendar?.timeInMillis!!
                        dialog.datePicker.minDate = Calendar.getInstance().timeInMillis
                    }
                } else {
                    // Without a limit, only today and later dates can be picked, with no upper
                    // bound.
                    dialog.datePicker.minDate = Calendar.getInstance().timeInMillis
                }
                dialog.show()
                // Dialog buttons exist only after show(), so their text colour can be set only at
                // this point.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(actionActivity, R.color.black))
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(actionActivity, R.color.black))
            }
            else -> {
                // Clearing leaves actionActivity.calendar untouched, so it keeps the value from
                // the last opening.
                actionActivity.dateText?.text = ""
                actionActivity.clearDateIcon?.visibility = View.GONE
            }
        }
    }

}
