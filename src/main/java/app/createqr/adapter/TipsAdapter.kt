/*
 * Shows a list of TipItem rows, each with a title, a status icon and one of two icon views. The
 * first two positions show iconOther and hide icon12, and every later position does the opposite.
 * Only icon12 receives the tip's icon, so iconOther always shows whatever its layout gives it.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.TipItem
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class TipsAdapter(var context: Context, var tips: List<TipItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_tips, parent, false)
        return TipsViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as TipsViewHolder
        val tipItem = tips.get(position)

        // The choice depends only on position, not on any field of the tip.
        if (position == 0 || position == 1) {
            viewHolder.iconOther?.visibility = View.VISIBLE
            viewHolder.icon12?.visibility = View.GONE

        } else {
            viewHolder.iconOther?.visibility = View.GONE
            viewHolder.icon12?.visibility = View.VISIBLE
        }

        viewHolder.titleText?.text = tipItem.title

        // Runs even when icon12 is hidden, so switching visibility later would already show the
        // right image.
        viewHolder.icon12?.setImageResource(tipItem.icon)
        viewHolder.icon12?.setImageResource(tipItem.icon)
        viewHolder.statusIcon?.setImageResource(tipItem.statusIcon)

    }

    override fun getItemCount(): Int = tips.size

    /**
     * The view lookups are nullable, so if an id is missing from the layout the field stays null
     * and the ?. calls above skip it.
     */
    inner class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView? = itemView.findViewById(R.id.tipTxt)
        val statusIcon: ImageView? = itemView.findViewById(R.id.igmv_status)
        val icon12: ImageView? = itemView.findViewById(R.id.imgv_icon12)
        val iconOther: ImageView? = itemView.findViewById(R.id.imgv_iconother)
    }
}
