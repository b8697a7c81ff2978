/*
 * On a row tap, when the app is not locked and the click throttle allows it, marks the row as
 * selected and sets the running-operation and pending-animation flags. It then reports to the
 * owner's callback a new HistoryModel built from the entry's data and extra, with null in the
 * second slot.
 */
package app.createqr.adapter

import android.view.View
import app.dialogs.AppState
import app.dialogs.canClickNow
import app.dialogs.isOperationRunning
import app.model.HistoryModel
import app.history.HistoryAdapter

 class HistoryItemClickListener(
    private val owner: HistoryAdapter,
    private val position: Int,
    private val historyModel: HistoryModel
) : View.OnClickListener {

     override fun onClick(v: View?) {
        if (!AppState.Companion.isLocked && canClickNow()) {
            owner.selectedPosition = position
            isOperationRunning = true
            owner.animationPending = true
            owner.callback.onItemClicked(
                HistoryModel(
                    historyModel.data,
                    null,
                    historyModel.extra
                ), position
            )
        }
    }
}
