/*
 * Turns a Uri into a file path string, or null when none can be found. Storage Access Framework
 * document URIs are mapped by provider authority: primary external storage becomes a path under
 * the storage root, and download and media documents become a _data lookup through getDataColumn.
 * Download ids with the msf: prefix are instead copied into the cache directory, and that copy's
 * path is returned. Plain content URIs also go through getDataColumn, and file URIs return their
 * own path.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URISyntaxException

object UriPathResolver {
    @SuppressLint("NewApi")
    @Throws(URISyntaxException::class)
    fun getPath(context: Context, uri: Uri): String? {
        // These stay null unless the media branch sets them, and that branch returns, so the
        // content fallback below never filters.
        var selection: String? = null
        var selectionArgs: Array<String>? = null
        if (DocumentsContract.isDocumentUri(context.applicationContext, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A docId like "primary:Download/a.csv" gives storage root + "/Download/a.csv";
                // other volumes are not mapped here, and an id without ':' throws.
                val split = docId.split(":".toRegex()).toTypedArray()
                // A non-primary volume falls through to the scheme checks at the end.
                if ("primary".equals(split[0], ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id = DocumentsContract.getDocumentId(uri)
                // Ids with the msf: prefix are not numeric download ids, so the content is copied
                // instead of looked up.
                if (id.startsWith("msf:")) {
                    // Access the file using InputStream
                    val contentResolver = context.contentResolver
                    val mimeType = contentResolver.getType(uri)
                    // A type of text/csv gives csv and so temp_file.csv; an unknown type makes the
                    // name temp_file.null.
                    val fileExtension = mimeType?.split("/".toRegex())
                        ?.toTypedArray()?.get(1) // Get file extension
                    // The name is fixed, so each call overwrites the previous copy, and the
                    // returned path points at that cache copy, not the original.
                    val file = File(context.cacheDir, "temp_file.$fileExtension") // Temporary file for copying
                    var inputStream: InputStream?
                    try {
                        inputStream = context.contentResolver.openInputStream(uri)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return null
                    }

                    try {
                        inputStream.use {
                            FileOutputStream(file).use { outputStream ->
                                val buffer = ByteArray(4 * 1024) // 4KB chunks
                                // Copies 4 KB at a time until read returns -1 at the end of the
                                // stream.
                                while (true) {
                                    val bytesRead = inputStream!!.read(buffer)
                                    if (bytesRead == -1) {
                                        break
                                    }
                                    outputStream.write(buffer, 0, bytesRead)
                                }
                                outputStream.flush()
                            }
                        }
                        // Both streams are closed by use before the path is returned.
                        return file.path
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return null
                    }
                }
                // Other download ids must parse as Long, otherwise null is returned.
                return getDataColumn(
                    context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(
                            id.toLongOrNull() ?: return null
                        )
                    ), null, null
                )
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                var contentUri: Uri = uri
                val type = split[0]
                // A type other than image, video or audio keeps the document URI itself as the
                // query target.
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }

                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }

                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }

                // The part after the colon is the row id, so the docId image:42 queries the images
                // table for _id 42.
                selection = "_id=?"
                selectionArgs = arrayOf(split[1])
                return getDataColumn(
                    context,
                    contentUri,
                    selection,
                    selectionArgs
                )
            }
        }
        // Reached for non-document URIs and for document URIs that no branch above returned for.
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(
                context,
                uri,
                selection,
                selectionArgs
            )
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    private fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(
            column
        )
        try {
            // A null cursor fails the !! and, like a missing _data column or a query error, is
            // caught and gives null; finally closes any cursor that was opened.
            cursor =
                context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)!!
            val columnIndex = cursor.getColumnIndexOrThrow(column)
            if (cursor.moveToFirst()) {
                return cursor.getString(columnIndex)
            }
        } catch (_: Exception) {
            return null
        } finally {
            cursor?.close()
        }
        // An empty result also gives null.
        return null
    }
}
