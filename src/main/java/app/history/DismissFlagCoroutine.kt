/*
 * Sets the shared flag to false, then dismisses the controller's exit dialog if one exists.
 */
package app.history

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.dismissFlagCoroutine(
    flag: Ref.BooleanRef,
    controller: HistoryBaseFragment
) {
    flag.element = false
    controller.exitDialog?.dismiss()
}
