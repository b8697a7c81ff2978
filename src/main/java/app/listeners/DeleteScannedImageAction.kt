/*
 * Removes a feedback image: drops it from the activity's list, deletes its file when a path is set
 * and exists on disk, then refreshes the activity's image display.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity

import java.io.File

import app.model.FeedbackImageModel

internal class DeleteScannedImageAction(
    private val activity: FeedbackActivity
) : (FeedbackImageModel) -> Unit {
    override fun invoke(image: FeedbackImageModel) {
        activity.imageList.remove(image)
        image.path?.let { path ->
            val file = File(path)
            if (file.exists()) file.delete()
        }
        activity.refreshImages()
    }
}
