/*
 * Asks MediaScannerConnection to scan the file held in fileRef, with no MIME types, and reports to
 * the shared MediaScanCallback instance.
 */
package app.history

import android.media.MediaScannerConnection
import java.io.File
import kotlin.jvm.internal.Ref

class ScanFileContinuation(
    val fragment: BatchScanningResultFragment,
    val fileRef: Ref.ObjectRef<File>
) {
    fun invokeSuspend() {
        MediaScannerConnection.scanFile(fragment.mContext, arrayOf(fileRef.element?.absolutePath!!), null, MediaScanCallback.instance)
    }
}
