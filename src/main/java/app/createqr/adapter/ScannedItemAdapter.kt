/*
 * Shows a row of scan result actions from list, each with a label and an icon loaded through
 * Glide. Every icon is recoloured with the colour saved under selected_color_scheme in PrefsStore.
 * Its background is tinted through the tintIconBackground extension. Tapping a row passes its
 * ActionItem and position to the callback lambda given to the constructor.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.PrefsStore
import app.dialogs.tintIconBackground
import app.model.ActionItem
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.bumptech.glide.Glide

class ScannedItemAdapter(
    var mContext: Context,
    var list: ArrayList<ActionItem>,
    var callback: (ActionItem, Int) -> Unit
) : RecyclerView.Adapter<ScannedItemAdapter.ScannedItemViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScannedItemViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.scaned_item_info_design, parent, false)
        return ScannedItemViewHolder(v)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ScannedItemViewHolder, position: Int) {
        val model = list[position]
        holder.txt?.text = model.label

        // img!! throws if the inflated layout lacks scanned_item_img. Loading happens
        // asynchronously, so the colour filter below is set on the view rather than baked into the
        // image.
        Glide.with(mContext)
            .load(model.icon)
            .into(holder.img!!)

        // SRC_IN keeps the icon's alpha and replaces all its visible pixels with this single
        // colour.
        val color = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")
        holder.img?.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)

        //  Apply tint dynamically
        mContext?.let {
            it.tintIconBackground(holder.iconBg!!)
        }


        // The position is captured at bind time. It goes stale if items are inserted or removed
        // without the row being rebound.
        holder.btn?.setOnClickListener(ScannedItemClickListener(this, model, position))
    }

    inner class ScannedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt: TextView ?= null
        var img: ImageView ?= null
        var btn: ConstraintLayout ?= null
        var iconBg: ConstraintLayout? = null
        init {
            txt = itemView.findViewById(R.id.scannedItemTxt)
            img = itemView.findViewById(R.id.scanned_item_img)
            btn = itemView.findViewById(R.id.scanned_item_btn)
            iconBg = itemView.findViewById(R.id.constraintLayout11)
        }
    }
}
