/*
 * Logs a share analytics event, then saves the item as an outside text file; nothing is saved when
 * the fragment has no context.
 */
package app.history

import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

fun shareItem(fragment: ScannedBarcodeInfoFragment, item: HistoryModel, favourite: Boolean?) {
    fragment.mainActivity?.let {
        AnalyticsLogger.logEvent(it, "more_share_item", false)
    }

    (fragment.context?: return).saveScanDataToFile(item, favourite, isOutSideFile = true, isTxt = true)
}
