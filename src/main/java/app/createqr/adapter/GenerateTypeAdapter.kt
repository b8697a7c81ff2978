/*
 * Fills a RecyclerView with the choices of code type to generate, one row per entry in list. A row
 * is either a section header or a selectable entry. The header check compares the model's
 * getsItemImage string against three string resources. Each ViewHolder looks up its views once
 * when it is created, and binding only changes their content and visibility.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ResultCallbacks
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.GenerateTypeModel

class GenerateTypeAdapter (
    var mContext: Context,
    var list: ArrayList<GenerateTypeModel>,
    var callback: ResultCallbacks
) : RecyclerView.Adapter<GenerateTypeAdapter.GenerateTypeViewHolder>() {

    /**
     * Both branches set the visibility of labelText and itemLayout. A recycled holder that last
     * showed the other kind of row therefore never keeps stale views visible.
     */
    override fun onBindViewHolder(holder: GenerateTypeViewHolder, position: Int) {

        val model = list[position]

        // Section headers show only their label; other entries show icon and text
        if (model.getsItemImage().equals(mContext.getString(R.string.qr_code)) || model.getsItemImage().equals(mContext.getString(R.string.barcode)) || model.getsItemImage().equals(mContext.getString(R.string.social_media))){
            holder.labelText?.text = model.getsItemImage()
            holder.labelText?.visibility = View.VISIBLE
            // Hiding itemLayout on headers also keeps its click listener out of reach, even though
            // the listener is still attached below.
            holder.itemLayout?.visibility = View.GONE
        }else{
            holder.iconView?.setImageResource(model.itemIcon)
            holder.typeText?.text = model.itemTxt
            holder.labelText?.visibility = View.GONE
            holder.itemLayout?.visibility = View.VISIBLE
        }


        // A new listener is built on every bind and replaces the one left by the holder's previous
        // item. It receives 0 as its third argument whatever the row position is.
        holder.itemLayout?.setOnClickListener(ResultActionClickListener(this, model, 0))

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenerateTypeViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.generate_items,parent,false)
        return GenerateTypeViewHolder(view)
    }


    override fun getItemCount() = list.size


    inner class GenerateTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        /**
         * Every view field is nullable and reached with ?. in binding, so a view id missing from
         * generate_items leaves that step undone instead of throwing.
         */
        var iconView: ImageView? =null
        var bannerView: View? = null
        var typeText: TextView? = null
        var labelText: TextView? = null
        var itemLayout: LinearLayout ?= null

        init {
            val img_view = itemView.findViewById<ImageView>(R.id.generate_Item_img)
            iconView = itemView.findViewById(R.id.gen_icon)
            bannerView = itemView.findViewById(R.id.banner_ad_view)
            typeText = itemView.findViewById(R.id.type_txt)
            labelText = itemView.findViewById(R.id.tvLabel)
            itemLayout = itemView.findViewById(R.id.ll_item)


        }
    }


}
