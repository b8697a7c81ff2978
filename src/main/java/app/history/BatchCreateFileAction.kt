/*
 * Passes the file held in fileRef to BatchScanningResultFragment.shareFile, skipping the call when
 * the fragment has no context.
 */
package app.history

import kotlin.jvm.internal.Ref
import java.io.File

class BatchCreateFileAction(val fragment: BatchScanningResultFragment, val fileRef: Ref.ObjectRef<File>) {
    suspend fun invokeSuspend() {
        fragment.fragmentContext?.let {
            BatchScanningResultFragment.shareFile(fragment,it, fileRef.element)
        }
    }
}
