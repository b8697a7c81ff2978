/*
 * Routes a tap on a history row to the adapter's callback. Action 0 opens the more menu; any other
 * value closes the popup, requests deletion and logs two analytics events. Both paths do nothing
 * unless canClickNow allows the click.
 */
package app.createqr.adapter

import android.view.View
import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.canClickNow
import app.dialogs.popupWindow

internal class HistoryItemClickListener2(
    private val adapter: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val position: Int,
    private val action: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> if (canClickNow()) {
                adapter.callback.onMoreClick(historyModel!!, position)
            }
            else -> if (canClickNow()) {
                if (popupWindow != null) popupWindow!!.dismiss()
                adapter.callback.onDeleteClick(historyModel!!, position)
                AnalyticsLogger.logEvent(adapter.context, "remove_scan_result_fragment", false)
                AnalyticsLogger.logEvent(adapter.context, "more_delete_item", false)
            }
        }
    }
}
