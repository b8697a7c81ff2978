/*
 * Shows a list of FilterItem rows, each with an icon and a name, and highlights the row whose
 * langCode equals the stored "selected_lang" preference with the selected background and a tint in
 * the stored colour. Each bind also sets the row's separator and attaches a
 * MultiActionClickHandler with action 1, so taps are handled there and not in this adapter.
 */
package app.createqr.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.FilterItem
import app.listeners.MultiActionClickHandler
import app.qrscan.presenter.ResultCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.bumptech.glide.Glide
import app.dialogs.PrefsStore
import app.dialogs.getSelectedColorDrawable
import java.util.ArrayList

class FilterAdapter(
    val context: Context,
    var items: ArrayList<FilterItem>,
    val callbacks: ResultCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Read once when the holder is built, so a holder that gets recycled keeps the colour it
         * was created with until new holders are inflated.
         */
        val selectedColor = PrefsStore.getInstance(context)
            .getInt("selected_color_scheme")
        val icon: ImageView = itemView.findViewById(R.id.filterItemImg)
        val title: TextView = itemView.findViewById(R.id.filterItemTxt)
        val button: ConstraintLayout = itemView.findViewById(R.id.filterItemBtn)
        val bottomBar: View = itemView.findViewById(R.id.bottomBar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.filter_item_design, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FilterViewHolder
        val item = items[position]

        // Only the last row hides its separator. A one-item list hits the first branch, because
        // position 0 matches first, so its bar stays visible.
        when (position) {
            0 -> {
                holder.bottomBar.visibility = View.VISIBLE
            }
            items.size - 1 -> {
                holder.bottomBar.visibility = View.INVISIBLE
            }
            else -> {
                holder.bottomBar.visibility = View.VISIBLE
            }
        }

        // The preference is read on every bind, so a full rebind after the language changes moves
        // the highlight to the new row.
        if (PrefsStore.getInstance(context).getString("selected_lang") == item.langCode) {
            holder.button.background = context.getSelectedColorDrawable()
            holder.icon.setColorFilter(
                holder.selectedColor,
                PorterDuff.Mode.SRC_IN
            )
        } else {
            holder.button.background = context.getDrawable(R.color.iconsBG)
            holder.icon.setColorFilter(
                ContextCompat.getColor(context, R.color.text_foreground_color),
                PorterDuff.Mode.SRC_IN
            )
        }

        holder.title.text = item.name

        // Load errors are swallowed, leaving the row with its text and whatever drawable and tint
        // the recycled ImageView already had.
        try {
            Glide.with(context).load(item.image).into(holder.icon)
        } catch (e: Exception) {

        }

        // A new listener is built on every bind; it holds this adapter, the current item and
        // action code 1.
        holder.button.setOnClickListener(MultiActionClickHandler(this, item, 1))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
