/*
 * Edits one entry of the fragment's allItems list in place and then redraws only that row through
 * the adapter. The flag chooses what changes: true sets the note, false sets the bookmark value.
 */
package app.history

import app.model.HistoryModel

/**
 * Updates a single history item in the fragment's list (note or bookmark) and notifies the adapter.
 */
class HistoryItemUpdater(private val owner: BatchScanningResultFragment) : (Int, String?, Boolean, Int) -> Unit {
    override fun invoke(position: Int, note: String?, flag: Boolean, bookmark: Int) {
        val list: ArrayList<HistoryModel>? = owner.allItems
        if (list == null || list.isEmpty() || position >= list.size) {
            return
        }
        val historyModel = list[position]
        list.removeAt(position)
        // When flag is true and note is null, the note is cleared to an empty string.
        if (!flag) {
            historyModel.entity?.bookMark = bookmark
        } else if (note != null) {
            historyModel.entity?.note = note
        } else {
            historyModel.entity?.note = ""
        }
        list.add(position, historyModel)
        owner.adapter?.notifyItemChanged(position)
    }
}
