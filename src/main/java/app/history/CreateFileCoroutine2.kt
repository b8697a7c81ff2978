package app.history

import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Shares the file held in the reference. Nothing happens when appContext is null.
 */
internal suspend fun HistoryBaseFragment.createFileCoroutine2(file: Ref.ObjectRef<File?>) {

appContext?.run {
    shareFile(this, file.element)
}
}
