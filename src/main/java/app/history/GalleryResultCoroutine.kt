/*
 * Handles a gallery pick: the picked URI is copied to a temporary file so its extension can be
 * checked. A GIF gets a toast instead of a scan. Any other image starts the image-scan activity
 * with the original URI. The nested steps run on the main thread, because they show a toast or
 * start an activity.
 */
package app.history

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.files.FileUtil

class GalleryResultCoroutine(
    private val requestCode: Int,
    private val data: Intent?,
    private val fragment: AdHostFragment
) {
    suspend operator fun invoke() {
        // Only request code 1995 with a non-null intent is handled; any other result is ignored.
        if (requestCode == 1995 && data != null) {
            var uri: Uri? = data.data
            // The copy is used only for the extension test below; the scan is started from the
            // URI, not from this file.
            var imagePath = FileUtil.copyUriToTempFile(fragment.context, uri)
            if (imagePath?.absolutePath?.endsWith(".gif") == true) {
                withContext(Dispatchers.Main) {

                    ShowUnsupportedImageToast(fragment).invoke()

                }
                // Clearing the URI turns the launch step below into a no-op, so a GIF gets the
                // toast and nothing else.
                uri = null
            }
            withContext(Dispatchers.Main) {
                LaunchGalleryActivity(uri, fragment).invoke()
            }
        }
    }

    class LaunchGalleryActivity(
        private val uri: Uri?,
        private val fragment: AdHostFragment
    ) {
        suspend operator fun invoke() {
            // A null URI means either the pick had no data or the image was rejected above.
            if (uri != null) {
                fragment.prefs?.putString("check_generate_type", "GALLERY")
                val intent = Intent(fragment.context, GalleryImageScanActivity::class.java)
                intent.data = uri
                fragment.hostActivity?.startActivity(intent)
            }

        }
    }

    class ShowUnsupportedImageToast(private val fragment: AdHostFragment) {
        suspend operator fun invoke() {
            Toast.makeText(fragment.context, "UnSupported Image", Toast.LENGTH_SHORT).show()

        }
    }
}
