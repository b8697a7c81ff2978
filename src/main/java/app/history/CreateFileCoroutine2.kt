package app.history

import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Shares the written file. Nothing happens when appContext is null.
 */
internal suspend fun HistoryBaseFragment.createFileCoroutine2(file: File) {

appContext?.run {
    shareFile(this, file)
}
}
