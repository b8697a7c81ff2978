/*
 * Shows colour cards from plain colour ints and marks the one equal to the int stored under
 * selected_color_scheme. Tapping a card hands its colour and position to the callbacks lambda. The
 * adapter writes nothing to PrefsStore, so the mark moves only after that key changes and the rows
 * are bound again.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.PrefsStore

class ColorSchemeAdapter(
    var mContext: Context,
    var list: ArrayList<Int>,
    var callbacks: (Int, Int) -> Unit
) : RecyclerView.Adapter<ColorSchemeAdapter.ColorViewHolder>() {

    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var colorCard: CardView? = itemView.findViewById(R.id.colorItem)
        var selectedIcon: ImageView? = itemView.findViewById(R.id.selectedItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        return ColorViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.layout_item_color, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val colorCode = list[position]
        // The preference is read on every bind, once per bound row.
        val selectedColor = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")
        if (selectedColor != list[position]) {
            holder.selectedIcon?.visibility = View.GONE
        } else {
            holder.selectedIcon?.visibility = View.VISIBLE
        }
        holder.colorCard?.setCardBackgroundColor(list[position])

        holder.colorCard?.setOnClickListener {
            // The position is the one captured at bind time, so it can be stale if the list
            // changes without a rebind.
            callbacks(list[position], position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
