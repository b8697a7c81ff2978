/*
 * Handles a tap on a LanguageAdapter2 row: it checks the row's radio, sends the callback a new
 * SearchEngine built from the item's name and url along with the position, colors the label, then
 * redraws all rows.
 */
package app.createqr.adapter

import android.view.View
import app.model.SearchEngine

class CountryRowClickListener(
    private val vh: LanguageAdapter2.LanguageViewHolder,
    private val adapter: LanguageAdapter2,
    private val item: SearchEngine,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        vh.radio?.isChecked = true
        adapter.callback.invoke(
            SearchEngine(item.name, item.url),
            position
        )
        vh.label?.setTextColor(adapter.selectedColor)
        adapter.notifyDataSetChanged()
    }
}
