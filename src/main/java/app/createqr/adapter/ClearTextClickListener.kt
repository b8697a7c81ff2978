/*
 * Clears an input row's text and hides its end icon. It then calls the adapter listener's onError
 * with an empty message and that item's title.
 */
package app.createqr.adapter

import android.view.View
import app.model.QrItem

class ClearTextClickListener(private val holder: CreateQrAdapter.InputViewHolder, private val owner: CreateQrAdapter, private val model: QrItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        val inputHolder = holder; val adapter = owner; val item = model
        inputHolder.inputText.text.clear()
        inputHolder.endImage.visibility = View.GONE
        adapter.listener.onError("", item.title)
    }
}
