/*
 * Timer tasks run on the timer's background thread, so this task posts callback(true) to the
 * activity's UI thread each time it runs.
 */
package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import java.util.TimerTask

class UiThreadTimerTask(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val callback: (Boolean) -> Unit,
) : TimerTask() {
    override fun run() {
        activity.runOnUiThread { callback(true) }
    }
    companion object {
        const val defaultFlag: Int = 0
    }
}
