/*
 * Saves one history entry as a TXT or CSV file in a coroutine bound to the activity's lifecycle.
 * It then switches to the main thread to log an analytics event and show a toast naming the save
 * directory.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

/**
 * isTxt picks the TXT branch, otherwise CSV. revert is passed unchanged to saveScanDataToFile, and
 * lifecycleScope cancels the returned Job when the activity is destroyed.
 */
fun QrCodeActivity.optionsSubMenuSave(
    item: HistoryModel, revert: Boolean?, isTxt: Boolean

) = lifecycleScope.launch {

    // The third argument is always false here, and the Boolean result decides which toast appears.
    saveScanDataToFile(item, revert, false, isTxt).let { value ->
        withContext(Dispatchers.Main) {
            when {
                value -> {
                    if (isTxt) {
                        AnalyticsLogger.logEvent(
                            this@optionsSubMenuSave, "more_save_as_txt", false
                        )
                        // If saveDirectory is null, the string template prints the word "null"
                        // after "in".
                        Toast.makeText(
                            this@optionsSubMenuSave,
                            "${getString(R.string.txt_data_saved)} in ${saveDirectory?.absolutePath}",
                            Toast.LENGTH_SHORT
                        ).show()

                    } else {
                        AnalyticsLogger.logEvent(
                            this@optionsSubMenuSave, "more_save_as_csv", false
                        )
                        Toast.makeText(
                            this@optionsSubMenuSave,
                            "${getString(R.string.csv_data_saved)} in ${saveDirectory?.absolutePath}",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
                else -> {
                    // A false result shows only this generic toast and logs no analytics event.
                    Toast.makeText(
                        this@optionsSubMenuSave, "Something went wrong", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
