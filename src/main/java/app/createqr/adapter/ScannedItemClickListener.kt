/*
 * Forwards a tap on an action row to the adapter's callback, together with the item and position
 * captured at bind time.
 */
package app.createqr.adapter

import android.view.View
import app.model.ActionItem

class ScannedItemClickListener(
    private val adapter: ScannedItemAdapter,
    private val model: ActionItem,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.callback(model, position)
    }
}
