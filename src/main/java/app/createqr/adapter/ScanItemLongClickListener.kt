/*
 * Starts multi-select when a scan history row is long-pressed, unless scanning is locked. The
 * selection state is set on scanData. Both filteredItems and the callback receive new HistoryModel
 * wrappers that carry only scanData and extra.
 */
package app.createqr.adapter

import android.view.View
import app.dialogs.AppState
import app.model.HistoryModel
import app.history.HistoryAdapter

class ScanItemLongClickListener(
    private val historyModel: HistoryModel,
    private val adapter: HistoryAdapter,
    private val position: Int,
    private val newHistoryHolder: HistoryAdapter.HistoryHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (AppState.isScanLocked) return true
        if (!historyModel.scanData!!.isSelected) {
            AppState.isSelectionActive = true
            adapter.selectionEnabled = true
            historyModel.scanData!!.isSelected = true
            // The list and the callback each get their own wrapper object, never the original
            // historyModel, so code that compares by identity will not match them.
            adapter.filteredItems.add(HistoryModel(historyModel.scanData, null, historyModel.extra))
            adapter.callback.onItemBound(HistoryModel(historyModel.scanData, null, historyModel.extra), position, newHistoryHolder.itemLayout)
        }
        return true
    }
}
