package app.createqr.adapter

import app.model.HistoryModel

/**
 * Row actions of the simple HistoryAdapter: its edit and more buttons, an option of the host's more
 * popup, and delete.
 */
interface ResultCallback {
    fun onEditClick(model: HistoryModel, position: Int)
    fun onMoreClick(model: HistoryModel, position: Int)
    fun onPopupOptionClick(model: HistoryModel)
    fun onDeleteClick(model: HistoryModel, position: Int)
}
