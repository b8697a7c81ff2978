/*
 * Shows an "UnSupported Image" toast and then finishes the gallery scan activity, synchronously on
 * the calling thread.
 */
package app.listeners

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity

class GalleryUnsupportedImageCoroutine(private val activity: GalleryImageScanActivity) {

    fun invokeSuspend() {
        Toast.makeText(activity, "UnSupported Image", Toast.LENGTH_SHORT).show()
        activity.finish()

    }
}
