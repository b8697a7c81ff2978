/*
 * Handles a tap on a history row, either toggling the row in multi-select or passing a plain tap
 * to the adapter's callback when selection is off. Selection state lives in two places that must
 * change together: the isSelected flag on the row's scanData and the adapter's filteredItems list,
 * while AppState.isSelectionActive is shared with the other row listeners.
 */
package app.createqr.adapter

import android.view.View
import app.dialogs.AppState
import app.dialogs.canClickNow
import app.history.HistoryAdapter
import app.model.HistoryModel

class SelectItemClickListener(
    private val adapter: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val position: Int,
    private val viewHolder: HistoryAdapter.HistoryHolder
) : View.OnClickListener {
    override fun onClick(view: View) {

        with(adapter) {

            if (selectionEnabled) {

                if (historyModel.scanData!!.isSelected) {
                    AppState.isSelectionActive = true
                    historyModel.scanData!!.isSelected = false

                    // Removal relies on equals, because a new HistoryModel wrapping the same
                    // scanData is built here rather than the stored instance.
                    filteredItems.remove(
                        HistoryModel(
                            historyModel.scanData, null, historyModel.itemType
                        )
                    )
                    callback.onItemSelected(
                        HistoryModel(
                            historyModel.scanData, null, historyModel.itemType
                        ), position, viewHolder.itemLayout, true
                    )
                } else if (!historyModel.scanData!!.isSelected && filteredItems.size > 0) {
                    // A new selection is accepted only while filteredItems already holds
                    // something; the item is flagged, added and reported through onItemBound.
                    AppState.isSelectionActive = true
                    historyModel.scanData!!.isSelected = true
                    filteredItems.add(
                        HistoryModel(
                            historyModel.scanData, null, historyModel.itemType
                        )
                    )
                    callback.onItemBound(
                        HistoryModel(
                            historyModel.scanData, null, historyModel.itemType
                        ), position, viewHolder.itemLayout
                    )
                } else if (!historyModel.scanData!!.isSelected && filteredItems.size <= 0) {
                    // With nothing selected yet, the item is not flagged; selection mode is turned
                    // off and the tap is forwarded as unselected.
                    AppState.isSelectionActive = false
                    callback.onItemSelected(
                        HistoryModel(
                            historyModel.scanData, null, historyModel.itemType
                        ), position, viewHolder.itemLayout, false
                    )
                }
            } else {

                if (canClickNow()) {
                    AppState.isSelectionActive = false
                    callback.onItemSelected(
                        HistoryModel(historyModel.scanData, null, historyModel.itemType)
                        , position, viewHolder.itemLayout, false
                    )
                }

            }
        }

    }
}
