/*
 * A Boolean callback that refreshes the history screen. Any pending search, filter or sort reruns
 * applySearch with an empty query. A pending selection is ended on the visible tab: the options
 * button is shown, selection mode is turned off, the pending lists are cleared, every item is
 * unmarked, and the empty-state views are updated before the adapter is notified. The Boolean
 * argument is ignored, and showNormalView runs last in every case.
 */
package app.history

import app.model.HistoryModel
import app.dialogs.AppState
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class HistoryListUpdater(val owner: HistoryBaseFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (AppState.pendingSearch || AppState.pendingFilter || AppState.pendingSort) {
            owner.applySearch("")
        }

        if (AppState.pendingSelection) {
            // Reset first, so the selection teardown runs once per pending flag.
            AppState.pendingSelection = false
            // tab 0 lists scanned codes, tab 1 lists generated codes
            when (owner.currentTab) {
                1 -> {
                    owner.optionsBtn?.visibility = View.VISIBLE
                    val fragment = owner.csvFragment
                    fragment?.adapter2?.isSelectionMode = false
                    val selectedList : ArrayList<HistoryModel>? = fragment?.pendingItems
                    // Items are unmarked only when the pending list was non-empty; with an empty
                    // list, the flags on allItems are left as they are.
                    if (fragment != null && selectedList != null && selectedList.isNotEmpty()) {
                        run {
                            fragment.pendingItems?.clear()
                            fragment.adapter2?.filteredItems?.clear()
                        }
                        // allItems must be non-null here, or the !! throws. The size is read once,
                        // so the loop assumes the list is not resized in the meantime.
                        val maxLoop:Int = fragment.allItems!!.size
                        var i = 0
                        while (i < maxLoop) {
                            if ((fragment.allItems?.get(i))?.generateData?.isSelected == true) {
                                fragment.allItems?.get(i)?.generateData?.isSelected = false
                            }
                            i++
                        }
                    }
                    run {
                        updateEmptyState(
                            fragment?.allItems,
                            fragment?.noItemsText,
                            fragment?.moveToCreateCard,
                            owner.appContext
                        )
                    }
                    fragment?.adapter2?.notifyDataSetChanged()
                }

                0 -> {
                    owner.optionsBtn?.visibility = View.VISIBLE
                    val fragment = owner.allFragment
                    fragment?.adapter4?.isSelectionMode = false
                    // For tab 0, the selection lives in filteredList, and the selected flags live
                    // on the scanData of the scanDataList entries.
                    val selectedList : ArrayList<HistoryModel>? = fragment?.filteredList
                    if (fragment != null && selectedList != null && selectedList.isNotEmpty()) {
                        run{
                            fragment.filteredList?.clear()
                            fragment.adapter4?.filteredItems?.clear()
                        }
                        val maxLoop: Int = fragment.scanDataList!!.size
                        var i = 0
                        while (i < maxLoop) {
                            if (fragment.scanDataList?.get(i)?.scanData?.isSelected == true) {
                                fragment.scanDataList?.get(i)?.scanData?.isSelected = false
                            }
                            i++
                        }
                    }
                    run {
                        updateEmptyState(
                            fragment?.scanDataList,
                            fragment?.noItemsText,
                            fragment?.moveToScanButton,
                            owner.appContext
                        )
                    }
                    fragment?.adapter4?.notifyDataSetChanged()
                }
            }
        }
        // Called even when no flag was pending.
        owner.showNormalView()
    }

    private fun updateEmptyState(
        itemList: List<HistoryModel?>?, emptyText: TextView?, createCard: CardView?,
        ctx: android.content.Context?) {
        // A null list is treated like a non-empty one: both cases hide the empty text and the
        // create card.
        if (itemList != null && itemList.isEmpty()) {
            emptyText?.visibility = View.VISIBLE
            emptyText?.text = ctx?.getString(R.string.no_history_found)
            createCard?.visibility = if (!itemList.isEmpty()) View.GONE else View.VISIBLE
        } else {
            emptyText?.visibility = View.GONE
            createCard?.visibility = View.GONE
        }
    }
}
