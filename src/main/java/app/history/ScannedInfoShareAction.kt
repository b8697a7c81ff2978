/*
 * Logs the more_share_item analytics event when the fragment has a mainActivity. It then calls
 * saveScanDataToFile on the fragment's context with the item, optionFlag, true and false.
 */
package app.history

import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

class ScannedInfoShareAction(val fragment: ScannedBarcodeInfoFragment, val item: HistoryModel, val optionFlag: Boolean?) {
    suspend fun invokeSuspend() {
        run {
            val ma = fragment.mainActivity ?: return@run null
            AnalyticsLogger.logEvent(ma, "more_share_item", false)
        }
        fragment.fragmentContext?.let { it.saveScanDataToFile(item, optionFlag, true, false) }
    }
}
