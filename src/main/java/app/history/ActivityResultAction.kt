/*
 * Handles only request code 2000: it passes the picked URI to FileUtil.copyUriToTempFile, and if
 * the returned file's path ends in .gif it shows UnsupportedImageToast and clears the URI. It then
 * hands the URI holder to GalleryLaunchAction on the main thread.
 */
package app.history

import android.content.Intent
import android.net.Uri
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.files.FileUtil

class ActivityResultAction(val requestCode:Int, val data: Intent?, val fragment: AdHostFragment) {
    suspend fun invokeSuspend() {
        // 2000: result of the gallery image picker
        if (requestCode == 2000) {
            if (data != null) {
                // A shared holder, so clearing it in the GIF branch stops the later launch, since
                // GalleryLaunchAction skips a null element.
                val selectedImageUri = Ref.ObjectRef<Uri?>()
                selectedImageUri.element = data.data
                val tempFile = FileUtil.copyUriToTempFile(fragment.activityContext, selectedImageUri.element)
                if (tempFile != null) {
                    // GIF images cannot be scanned
                    if (tempFile.absolutePath.endsWith(".gif")){
                        withContext(Dispatchers.Main) {
                            UnsupportedImageToast(fragment).invokeSuspend()
                        }
                        selectedImageUri.element = null
                    }
                }
                // Runs even when the copy returned null; the URI then stays set and is still
                // launched.
                withContext(Dispatchers.Main) {
                    GalleryLaunchAction(selectedImageUri, fragment).invokeSuspend()
                }
            }
        }
    }
}
