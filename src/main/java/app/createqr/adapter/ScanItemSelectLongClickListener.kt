/*
 * Starts multi-select on a long press in the scan-select list, with the same steps as the scan
 * history listener. The only difference is that this one is gated by AppState.isScanSelectLocked.
 * An entry already selected is left alone, and the press is always consumed.
 */
package app.createqr.adapter

import android.view.View
import app.dialogs.AppState
import app.model.HistoryModel
import app.history.HistoryAdapter

class ScanItemSelectLongClickListener(
    private val historyModel: HistoryModel,
    private val adapter: HistoryAdapter,
    private val position: Int,
    private val newHistoryHolder: HistoryAdapter.HistoryHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (AppState.isScanSelectLocked) return true
        if (!historyModel.scanData!!.isSelected) {
            AppState.isSelectionActive = true
            adapter.selectionEnabled = true
            historyModel.scanData!!.isSelected = true
            // Each of the two calls builds its own HistoryModel around scanData and extra, with
            // null in the second slot.
            adapter.filteredItems.add(HistoryModel(historyModel.scanData, null, historyModel.extra))
            adapter.callback.onItemBound(HistoryModel(historyModel.scanData, null, historyModel.extra), position, newHistoryHolder.itemLayout)
        }
        return true
    }
}
