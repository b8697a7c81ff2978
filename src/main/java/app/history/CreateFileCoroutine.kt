/*
 * Shares the file held in the given reference through the fragment's shareFile, and does nothing
 * when the fragment has no context.
 */
package app.history

import java.io.File
import kotlin.jvm.internal.Ref

class CreateFileCoroutine(
    private val fragment: BatchScanningResultFragment,
    private val currentFileRef: Ref.ObjectRef<File>
) {
    suspend operator fun invoke() {
        fragment.context?.let { fragment.shareFile(it, currentFileRef.element) }
    }
}
