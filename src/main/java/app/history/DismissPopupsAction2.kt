package app.history

import coroutines.CoroutineLauncher
import coroutines.CoroutineScopeFactory
import coroutines.Dispatchers
import app.model.HistoryModel

/**
 * Dismisses both popup windows and launches [SaveResultCoroutine].
 */
class DismissPopupsAction2(
    private val owner: ColorConstants,
    private val item: HistoryModel,
    private val flag: Boolean?
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored; the stored flag goes to SaveResultCoroutine.
     */
    override fun invoke(value: Boolean) {
        owner.popupWindowAlt?.dismiss()
        owner.popupWindow?.dismiss()
        // Saving runs on the IO dispatcher, after both popups are dismissed.
        val scope = CoroutineScopeFactory.create(Dispatchers.IO)
        CoroutineLauncher.launch(scope, null, SaveResultCoroutine(owner, item, flag, null), 3)
    }
}
