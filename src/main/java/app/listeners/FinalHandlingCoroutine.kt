/*
 * Ends a gallery image scan step on the host activity: hides its loading progress bar, then opens
 * the feedback dialog through the showFeedbackDialog extension.
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import app.dialogs.showFeedbackDialog

class FinalHandlingCoroutine(val host: GalleryImageScanActivity) {

    fun invokeSuspend() {
        host.findViewById<ProgressBar>(R.id.loading_pb_scan).visibility = View.GONE
        host.showFeedbackDialog()
    }
}
