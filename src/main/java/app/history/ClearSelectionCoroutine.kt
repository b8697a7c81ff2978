/*
 * Resets multi-select for the active history tab: tab 0 works on allFragment's scan list, tab 1 on
 * csvFragment's items. Each branch disables adapter selection, empties the pending and filtered
 * lists and unflags items. It then refreshes the adapter on the Main dispatcher. Any other
 * currentTab value skips the per-tab reset but still ends selection mode and restores the normal
 * view.
 */
package app.history

import app.dialogs.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Leaves selection mode on the current tab, clears every selection and restores the normal view.
suspend fun clearSelection(listener: HistoryBaseFragment) {
        when (listener.currentTab) {
            0 -> {
                // When select-all is off, only items already flagged are changed; the select-all
                // branch also resets AppState.isSelectAll and sets every item's flag to false
                // without checking it.
                if (!AppState.isSelectAll) {
                    // apply returns its receiver, so the elvis throws NullPointerException only
                    // when allFragment is null; the selection state is then left untouched.
                    listener.allFragment?.apply {

                        adapter4?.selectionEnabled = false
                        filteredList?.clear()
                        adapter4?.filteredItems?.clear()
                        // The !! throws if scanDataList is null; the index range is fixed when the
                        // loop starts.
                        for (i in 0 until scanDataList!!.size) {
                            val scanData = scanDataList?.get(i)?.scanData
                            if (scanData?.isSelected == true) {
                                scanData.isSelected = false
                            }
                        }
                        // The adapter is notified only after every flag is cleared, and on the
                        // Main dispatcher, so the redrawn list shows nothing selected.
                        withContext(Dispatchers.Main) {
                            listener.allFragment?.adapter4?.notifyDataSetChanged()
                        }
                    } ?: throw NullPointerException()
                } else {
                    listener.allFragment?.apply {

                        adapter4?.selectionEnabled = false
                        AppState.isSelectAll = false
                        filteredList?.clear()
                        adapter4?.filteredItems?.clear()
                        for (i in 0 until scanDataList!!.size) {
                            scanDataList?.get(i)?.scanData?.isSelected = false
                        }

                        withContext(Dispatchers.Main) {
                            listener.allFragment?.adapter4?.notifyDataSetChanged()
                        }
                    } ?: throw NullPointerException()
                }
            }
            1->{
                if (!AppState.isSelectAll) {
                    listener.csvFragment?.apply {
                        adapter2?.selectionEnabled = false
                        pendingItems?.clear()
                        adapter2?.filteredItems?.clear()
                        for (i in 0 until allItems!!.size) {
                            val generateData = allItems?.get(i)?.generateData
                            if (generateData?.isSelected == true) {
                                generateData.isSelected = false
                            }
                        }
                        withContext(Dispatchers.Main) {
                            listener.csvFragment?.adapter2?.notifyDataSetChanged()
                        }
                    } ?: throw NullPointerException()
                } else {
                    listener.csvFragment?.apply {
                        adapter2?.selectionEnabled = false
                        AppState.isSelectAll = false
                        pendingItems?.clear()
                        adapter2?.filteredItems?.clear()
                        for (i in 0 until allItems!!.size) {
                            allItems?.get(i)?.generateData?.isSelected = false
                        }


                        withContext(Dispatchers.Main) {
                            listener.csvFragment?.adapter2?.notifyDataSetChanged()
                        }
                    } ?: throw NullPointerException()
                }
            }
        }
        // This runs after either tab branch, so the flag is cleared before showNormalView is
        // called.
        AppState.isSelectionMode = false
        withContext(Dispatchers.Main) {
            listener.showNormalView()
        }
    }
