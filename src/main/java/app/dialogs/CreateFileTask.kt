/*
 * Calls shareFile with the file held in the reference at invoke time, so later reassignments of
 * that reference are seen.
 */
package app.dialogs

import android.content.Context
import java.io.File
import kotlin.jvm.internal.Ref

class CreateFileTask(
    private val context: Context,
    private val file: Ref.ObjectRef<File>,
    private val overwrite: Boolean
) {
    operator fun invoke(): Unit {
        shareFile(context, file.element, overwrite)
    }

}
