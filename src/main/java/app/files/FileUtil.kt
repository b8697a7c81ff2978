package app.files

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

/**
 * File helpers of the gallery and import flows.
 */
object FileUtil {

    /**
     * Copies the content behind uri into a file in the cache folder, named with the extension of
     * its type (so a GIF ends in ".gif"). Null when there is no context or uri, or it can't be read.
     */
    @JvmStatic
    fun copyUriToTempFile(context: Context?, uri: Uri?): File? {
        if (context == null || uri == null) return null
        val resolver = context.contentResolver
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))
            ?: uri.lastPathSegment?.substringAfterLast('.', "")
        val file = File(context.cacheDir, "picked_" + System.currentTimeMillis() + if (extension.isNullOrEmpty()) "" else ".$extension")
        return try {
            resolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file
        } catch (e: Exception) {
            null
        }
    }
}
