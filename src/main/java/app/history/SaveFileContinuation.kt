package app.history

import java.io.File
import kotlin.jvm.internal.Ref

/** Body run from HistoryBaseFragment.createFile: shares the created file once a context is available. */
class SaveFileContinuation(
    private val fragment: HistoryBaseFragment,
    private val fileRef: Ref.ObjectRef<File>
) : () -> Unit {

    /**
     * Does nothing if the fragment has no context when this runs.
     */
    override fun invoke() {
        val ctx = fragment.mContext
        if (ctx != null) {
            fragment.shareFile(ctx, fileRef.element)
        }
    }
}
