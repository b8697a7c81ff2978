/*
 * Handles a history row tap after busy and click-rate guards. It sets animatedPosition, flags an
 * animation, switches on the shared isSelectionActive flag, and passes the item itself with its
 * position to the callback.
 */
package app.createqr.adapter

import android.view.View
import app.model.HistoryModel
import app.dialogs.AppState
import app.dialogs.canClickNow
import app.dialogs.AppState.Companion.isSelectionActive
import app.history.HistoryAdapter

class HistorySelectListener(private val owner: HistoryAdapter, private val position: Int, private val historyModel: HistoryModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = owner; val pos = position; val item = historyModel
        if (AppState.isBusy) return
        if (!canClickNow()) return
        adapter.animatedPosition = pos
        adapter.animationPending = true
        isSelectionActive = true
        adapter.callback.onItemClicked(item, pos)
    }
}
