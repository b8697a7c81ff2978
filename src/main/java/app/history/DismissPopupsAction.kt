package app.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel

/**
 * On a positive result closes both option popups of [fragment] and continues with [item] in a coroutine.
 */
class DismissPopupsAction(private val fragment: ScannedBarcodeInfoFragment, private val item: HistoryModel, private val favourite: Boolean?) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        // A false result leaves both popups open and saves nothing.
        if (p1) {
            fragment.popupWindow?.dismiss()
            fragment.popupWindowAlt?.dismiss()
            // Runs on the IO dispatcher so scanInfoSaveCoroutine stays off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                ScanInfoSaveCoroutine(fragment, item, favourite).save()
            }
        }
    }
}
