/*
 * One click handler covers two kinds of rows, tagged by id through its public constructors. A
 * camera row (id 0) checks its radio, passes the row's string and position to the CameraAdapter
 * callback, highlights the label and redraws. A history row (id 1) toggles a scan's selection
 * while the adapter's selectionEnabled is on, keeping filteredItems and AppState.isSelectionMode
 * in step and notifying the adapter callback. Otherwise, a permitted tap opens the item
 * unselected.
 */
package app.createqr.adapter

import android.view.View
import app.model.HistoryModel
import app.dialogs.AppState
import app.dialogs.canClickNow
import app.history.HistoryAdapter

class HistoryRowClickListener private constructor(
    private val id: Int,
    private val self: Any,
    private val ref: Any,
    private val data: Any?,
    private val index: Int,
) : View.OnClickListener {

    /**
     * Camera rows get id 0; data must be non-null by click time, since onClick applies !! to it.
     */
    constructor(vh: CameraAdapter.CameraViewHolder, adapter: CameraAdapter, data: String?, position: Int) :
            this(0, vh, adapter, data, position)

    constructor(adapter: HistoryAdapter, model: HistoryModel, position: Int, vh: HistoryAdapter.HistoryHolder) :
            this(1, vh, adapter, model, position)

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val vh = self as CameraAdapter.CameraViewHolder
                val adapter = ref as CameraAdapter
                val text = data as String?
                val pos = index

                vh.radio?.isChecked = true
                adapter.callback.invoke(text!!, pos)
                vh.label?.setTextColor(adapter.selectedColor)
                adapter.notifyDataSetChanged()
            }

            else -> {
                val adapter = ref as HistoryAdapter
                val item = data as HistoryModel
                val pos = index
                val holder = self as HistoryAdapter.HistoryHolder

                if (adapter.selectionEnabled) {
                    when {
                        // Deselecting keeps isSelectionMode true even when this empties
                        // filteredItems.
                        item.scanData!!.isSelected -> {
                            AppState.isSelectionMode = true
                            item.scanData!!.isSelected = false
                            // The removed model is newly built, so an entry is removed only if
                            // HistoryModel's equals matches it.
                            adapter.filteredItems.remove(HistoryModel(item.scanData, null, item.viewType))
                            adapter.callback.onItemSelected(
                                HistoryModel(item.scanData, null, item.viewType), pos, holder.itemLayout, true)
                        }

                        !item.scanData!!.isSelected && adapter.filteredItems.size > 0 -> {
                            AppState.isSelectionMode = true
                            item.scanData!!.isSelected = true
                            adapter.filteredItems.add(HistoryModel(item.scanData, null, item.viewType))
                            adapter.callback.onItemBound(
                                HistoryModel(item.scanData, null, item.viewType), pos, holder.itemLayout)
                        }

                        // Example: with selectionEnabled on, filteredItems empty and the row
                        // unselected, nothing is added, selection mode turns off and
                        // onItemSelected receives false.
                        !item.scanData!!.isSelected && adapter.filteredItems.size <= 0 -> {
                            AppState.isSelectionMode = false
                            adapter.callback.onItemSelected(
                                HistoryModel(item.scanData, null, item.viewType), pos, holder.itemLayout, false)
                        }
                    }
                } else if (canClickNow()) {
                    // Outside selection mode, a tap goes through only when canClickNow() returns
                    // true.
                    AppState.isSelectionMode = false
                    adapter.callback.onItemSelected(
                        HistoryModel(item.scanData, null, item.viewType), pos, holder.itemLayout, false)
                }
            }
        }
    }
}
