/*
 * Closes the feedback screen in a fixed order: refreshes the images, reports RESULT_OK to the
 * caller, then finishes the activity.
 */
package app.listeners

import android.app.Activity.RESULT_OK

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity

internal class FeedbackFinishAction(private val activity: FeedbackActivity) : () -> Unit {
    override fun invoke() {
        activity.refreshImages()
        activity.setResult(RESULT_OK)
        activity.finish()
    }
}
