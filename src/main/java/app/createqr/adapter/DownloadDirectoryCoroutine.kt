/*
 * Points the adapter's myDir at a "QR Scanner" folder under the public Downloads directory,
 * creating it and any missing parents when absent.
 */
package app.createqr.adapter

import android.os.Environment
import java.io.File

internal class DownloadDirectoryCoroutine(
    private val adapter: HistoryAdapter
) {
    fun run() {
        val rootPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        ).toString()
        adapter.myDir = File("$rootPath/QR Scanner")
        if (!adapter.myDir.exists()) {
            adapter.myDir.mkdirs()
        }
    }
}
