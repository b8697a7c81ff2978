/*
 * Serves two click cases through one class, chosen by the constructor that built it and stored as
 * kind. For a history row, it forwards the item, position and row layout to onItemSelected with
 * false. For a language row, it checks the radio button, reports the chosen SearchEngine, colours
 * the label and rebinds the whole list.
 */
package app.createqr.adapter

import android.view.View
import app.model.HistoryModel
import app.model.SearchEngine
import app.dialogs.canClickNow
import app.history.HistoryAdapter

class ItemClickListener : View.OnClickListener {
    private val kind: Int; private val target: Any; private val model: Any; private val holder: Any; private val position: Int
    // HistoryAdapter click listener
    constructor(target: HistoryAdapter, model: HistoryModel, position: Int, holder: HistoryAdapter.HistoryHolder) {
        this.kind = 0; this.target = target; this.model = model; this.position = position; this.holder = holder
    }
    // LanguageAdapter2 click listener
    constructor(target: LanguageAdapter2.LanguageViewHolder, model: LanguageAdapter2, holder: SearchEngine, position: Int) {
        // In this case target holds the view holder, model holds the LanguageAdapter2 and holder
        // holds the SearchEngine.
        this.kind = 1; this.target = target; this.model = model; this.holder = holder; this.position = position
    }
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val t = target as HistoryAdapter
                val m = model as HistoryModel
                val h = holder as HistoryAdapter.HistoryHolder
                // Only the history case is throttled by canClickNow.
                if (!canClickNow()) return
                t.callback.onItemSelected(m, position, h.itemLayout, false)
            }
            else -> {
                val t = target as LanguageAdapter2.LanguageViewHolder
                val m = model as LanguageAdapter2
                val h = holder as SearchEngine
                t.radio?.isChecked = true
                // the callback receives a copy of the selected entry
                m.callback(SearchEngine(h.name, h.value), position)
                t.label?.setTextColor(m.selectedColor)
                m.notifyDataSetChanged()
            }
        }
    }
}
