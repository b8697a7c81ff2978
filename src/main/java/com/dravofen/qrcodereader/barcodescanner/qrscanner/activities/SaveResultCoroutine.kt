/*
 * Reports a save on the main thread. On success it logs a txt or csv analytics event and shows a
 * toast naming the saved data and the save directory. On failure it shows a generic error toast.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.AnalyticsLogger

class SaveResultCoroutine(
    private val saved: Boolean,
    private val txtFormat: Boolean,
    private val activity: QrCodeActivity,
) {
    fun invokeSuspend() {
        if (saved) {
            // txtFormat only chooses the event and the message here; the file was already written
            // before this step.
            if (txtFormat) {
                AnalyticsLogger.logEvent(activity, "more_save_as_txt", false)
                // The message names the Downloads/QR Scanner folder the file went to.
                Toast.makeText(activity, activity.getString(R.string.txt_data_saved) + " in " + activity.saveDirectory?.absolutePath, Toast.LENGTH_SHORT).show()
            } else {
                AnalyticsLogger.logEvent(activity, "more_save_as_csv", false)
                Toast.makeText(activity, activity.getString(R.string.csv_data_saved) + " in " + activity.saveDirectory?.absolutePath, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }
}
