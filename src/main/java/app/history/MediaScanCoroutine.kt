/*
 * Asks the media scanner to index one file; a null file throws.
 */
package app.history

import android.media.MediaScannerConnection
import java.io.File

internal suspend fun HistoryBaseFragment.mediaScan(list: File?) {
    MediaScannerConnection.scanFile(
        appContext, arrayOf(list?.absolutePath!!), null,
        MediaScanCallback.instance
    )
}
