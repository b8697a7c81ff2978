/*
 * One click handler serves two list types: the constructor used sets kind and fills loosely typed
 * fields, and onClick casts them back. For history rows it toggles an item's selection, keeps the
 * adapter's filteredItems in step, updates the global AppState.selectionActive flag and reports
 * through the adapter callback. For language rows it records the index, checks the radio, reports
 * the language and rebinds the list.
 */
package app.createqr.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import androidx.core.content.ContextCompat
import app.language.LanguageAdapter
import app.model.HistoryModel
import app.dialogs.AppState
import app.dialogs.canClickNow
import app.history.HistoryAdapter

class SelectionClickListener : View.OnClickListener {
    /**
     * 0 means the HistoryAdapter constructor ran and 1 means the LanguageAdapter one; only these
     * two values are ever set.
     */
    private val kind: Int
    private val owner: RecyclerView.Adapter<*>
    private val position: Int
    /**
     * For kind 0 model holds the HistoryModel and extra the holder; for kind 1 model holds the
     * holder and extra the language string, so the casts in onClick must follow this order.
     */
    private val model: Any?
    private val extra: Any?

    constructor(
        adapter: HistoryAdapter,
        historyModel: HistoryModel,
        position: Int,
        newHistoryHolder: HistoryAdapter.HistoryHolder
    ) {
        kind = 0
        owner = adapter
        this.position = position
        model = historyModel
        extra = newHistoryHolder
    }
    constructor(adapter: LanguageAdapter, position: Int, holder: LanguageAdapter.LanguageViewHolder, language: String) {
        kind = 1
        owner = adapter
        this.position = position
        model = holder
        extra = language
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
        val adapter = owner as HistoryAdapter
        val historyModel = model as HistoryModel
        val itemPosition = position
        val holder = extra as HistoryAdapter.HistoryHolder
        // In selection mode a tap toggles the item; otherwise it is an ordinary open that
        // canClickNow() must allow.
        if (adapter.selectionEnabled) {
            if (historyModel.generateData!!.isSelected) {
                AppState.selectionActive = true
                historyModel.generateData!!.isSelected = false
                // Removal goes by HistoryModel equality against a new instance with a null first
                // field, the same generateData and the same section.
                adapter.filteredItems.remove(HistoryModel(null, historyModel.generateData, historyModel.section))
                adapter.callback.onItemSelected(HistoryModel(null, historyModel.generateData, historyModel.section), itemPosition, holder.itemLayout, true)
            } else if (!historyModel.generateData!!.isSelected && adapter.filteredItems.size > 0) {
                AppState.selectionActive = true
                historyModel.generateData!!.isSelected = true
                adapter.filteredItems.add(HistoryModel(null, historyModel.generateData, historyModel.section))
                adapter.callback.onItemBound(HistoryModel(null, historyModel.generateData, historyModel.section), itemPosition, holder.itemLayout)
            } else if (!historyModel.generateData!!.isSelected && adapter.filteredItems.size <= 0) {
                AppState.selectionActive = false
                adapter.callback.onItemSelected(HistoryModel(null, historyModel.generateData, historyModel.section), itemPosition, holder.itemLayout, false)
            }
        } else {
            // The tap is ignored when canClickNow() returns false.
            if (canClickNow()) {
                AppState.selectionActive = false
                adapter.callback.onItemSelected(HistoryModel(null, historyModel.generateData, historyModel.section), itemPosition, holder.itemLayout, false)
            }
        }
            }

            else -> {
        val adapter = owner as LanguageAdapter
        val itemPosition = position
        val holder = model as LanguageAdapter.LanguageViewHolder
        val language = extra as String
        // The index is stored before the notify so the rebind that follows can use the new
        // selection.
        adapter.selectedIndex = itemPosition
        holder.radioButton?.isChecked = true
        holder.languageText?.setTextColor(ContextCompat.getColor(adapter.context, R.color.textColorRecyclerChild))
        adapter.onLanguageSelected(language, itemPosition)
        // Rebinding every row updates the rows that were checked before, not just the tapped one.
        adapter.notifyDataSetChanged()
            }
        }
    }
}
