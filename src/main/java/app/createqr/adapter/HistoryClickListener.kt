/*
 * One click handler serves two adapters, chosen by type. With type 0 it dismisses the popup and
 * forwards a history row's popup option. Any other value makes one background item the only
 * selected entry and redraws the list.
 */
package app.createqr.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import app.dialogs.canClickNow
import app.dialogs.popupWindow

class HistoryClickListener(
    private val self: RecyclerView.Adapter<*>,
    private val model: Any,
    private val position: Int,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // These casts throw ClassCastException if self and model do not match the type.
                val adapter = self as HistoryAdapter
                val item = model as HistoryModel

                if (canClickNow()) {
                    popupWindow?.dismiss()
                    adapter.callback.onPopupOptionClick(item)
                }
            }

            else -> {
                val adapter = self as BackgroundItemAdapter
                val selected = model as AdvanceQrModel

                adapter.callback.onQrModelAt(selected, position)
                selected.isSelected = true

                for (item in adapter.list) {
                    // != compares with equals, so any other entry equal to selected keeps its
                    // flag.
                    if (item != selected) item.isSelected = false
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
