/*
 * Handles a tap on a history row by recording its position as selected and flagging an animation.
 * It then passes the callback a new HistoryModel built from the item's scanData and sqlDate, with
 * null in between.
 */
package app.createqr.adapter

import android.view.View
import app.model.HistoryModel
import app.dialogs.AppState
import app.dialogs.canClickNow
import app.history.HistoryAdapter

class HistoryReselectListener(private val owner: HistoryAdapter, private val position: Int, private val historyModel: HistoryModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = owner; val pos = position; val item = historyModel
        // Either guard ends the tap with no state change.
        if (AppState.isBusy) return
        if (!canClickNow()) return
        adapter.selectedPosition = pos
        adapter.animationPending = true
        adapter.callback.onItemClicked(HistoryModel(item.scanData, null, item.sqlDate), pos)
    }
}
