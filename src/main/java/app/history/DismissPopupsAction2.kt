package app.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel

/**
 * Dismisses both popup windows and launches saveResultCoroutine.
 */
class DismissPopupsAction2(
    private val owner: ScannedBarcodeInfoFragment,
    private val item: HistoryModel,
    private val flag: Boolean?
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored; the stored flag goes to saveResultCoroutine.
     */
    override fun invoke(value: Boolean) {
        owner.popupWindowAlt?.dismiss()
        owner.popupWindow?.dismiss()
        // Saving runs on the IO dispatcher, after both popups are dismissed.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { owner.saveResultCoroutine(item, flag) }
    }
}
