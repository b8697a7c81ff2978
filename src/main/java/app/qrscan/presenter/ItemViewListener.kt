/*
 * Receives events for rows showing HistoryModel items, each with the row's position; binding and
 * selection changes also pass the row's ConstraintLayout, and recycling passes only the model.
 */
package app.qrscan.presenter

import androidx.constraintlayout.widget.ConstraintLayout
import app.model.HistoryModel

interface ItemViewListener {
    fun onItemBound(model: HistoryModel, position: Int, layout: ConstraintLayout)
    fun onItemClicked(model: HistoryModel, position: Int)
    fun onItemLongClicked(model: HistoryModel, position: Int)
    fun onItemSelected(
        model: HistoryModel,
        position: Int,
        layout: ConstraintLayout,
        isSelected: Boolean
    )

    fun onItemRecycled(model: HistoryModel)
}
