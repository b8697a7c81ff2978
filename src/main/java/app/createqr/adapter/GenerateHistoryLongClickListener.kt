/*
 * Starts multi-select when a generated history row is long-pressed, unless generation is locked.
 * It marks the entry selected, turns on selection mode in AppState and the adapter, records the
 * model in filteredItems and calls the adapter callback. The press is always consumed.
 */
package app.createqr.adapter

import android.view.View
import app.dialogs.AppState
import app.model.HistoryModel
import app.history.HistoryAdapter

class GenerateHistoryLongClickListener(
    private val historyModel: HistoryModel,
    private val adapter: HistoryAdapter,
    private val position: Int,
    private val newHistoryHolder: HistoryAdapter.HistoryHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (AppState.isGenerateLocked) return true
        // An entry that is already selected is skipped, so repeated long presses never add it to
        // filteredItems twice.
        if (!historyModel.generateData!!.isSelected) {
            AppState.isSelectionActive = true
            adapter.selectionEnabled = true
            historyModel.generateData!!.isSelected = true
            adapter.filteredItems.add(historyModel)
            adapter.callback.onItemBound(historyModel, position, newHistoryHolder.itemLayout)
        }
        return true
    }
}
