/*
 * Saves one scanned history entry to a file as text or CSV inside a coroutine, then reports the
 * result on the main thread. The caller's isSaved and saveAsTxt flags go straight to
 * saveScanDataToFile, and its boolean result chooses between a success toast with an analytics
 * event and a generic failure toast.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments

import android.widget.Toast

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.model.HistoryModel

import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

class SaveScannedInfoJob(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val info: HistoryModel,
    private val isSaved: Boolean?,
    private val saveAsTxt: Boolean
) {

    suspend fun invokeSuspend() {
        // The save runs on the caller's dispatcher; only the reporting below moves to the main
        // thread.
        val saved = activity.saveScanDataToFile(info, isSaved, false, saveAsTxt)

        // Toasts and UI access must happen on the main thread, so the switch comes after the save
        // finishes.
        withContext(Dispatchers.Main) {
            if (saved) {
                if (saveAsTxt) {
                    AnalyticsLogger.logEvent(activity, "more_save_as_txt", false)
                    // The path is read from exportFile after the save; a null file makes the
                    // message end in "in null".
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.txt_data_saved) + " in ${activity.exportFile?.absolutePath}",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    AnalyticsLogger.logEvent(activity, "more_save_as_csv", false)
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.csv_data_saved) + " in ${activity.exportFile?.absolutePath}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
