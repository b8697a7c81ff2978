/*
 * Binds a grid of AdvanceQrModel entries used to customise a QR code, and picks the layout from
 * item.type. "Frame" entries draw into frameImage, while "Style", "Edges", "Logo" and every other
 * type draw into logoImage. Each entry is either a placeholder (isNoneCheck) or a real choice. A
 * real choice has its logo resource loaded with Glide, and that resource is compared with an
 * integer saved in PrefsStore under a per-type key to decide whether the check mark shows. Taps on
 * both images go to listener objects that receive this adapter and the bound item.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.PrefsStore
import app.dialogs.dpToPx
import app.listeners.SheetClickListener
import app.qrscan.presenter.QrModelListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import com.bumptech.glide.Glide

/**
 * The items list is kept by reference, so any caller that changes it must call a notify method
 * before the grid shows the change.
 */
class AdvanceQrAdapter(
    var context: Context,
    var items: ArrayList<AdvanceQrModel>,
    var callback: QrModelListener,
) : RecyclerView.Adapter<AdvanceQrAdapter.AdvanceQrViewHolder>() {

    /**
     * Uses equality (!=), not identity, so an item equal to current keeps its flag. The method
     * never sets current.isSelected and never notifies the adapter, so the caller does both.
     */
    fun clearOtherSelections(current: AdvanceQrModel) {
        // Iterate over the list of items and set isSelected = false for all items except the newly selected one
        for (item in items) {
            if (item != current) {
                item.isSelected = false
            }
        }

    }


    /**
     * The four child views are looked up once per inflated row, so binding only reassigns their
     * properties.
     */
    class AdvanceQrViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardView: CardView = itemView.findViewById(R.id.parentCardView)
        var logoImage: ImageView = itemView.findViewById(R.id.logo_img)
        var frameImage: ImageView = itemView.findViewById(R.id.frame_img)
        var selectedMark: ImageView = itemView.findViewById(R.id.selectedItem)

    }

    override fun onBindViewHolder(holder: AdvanceQrViewHolder, position: Int) {
        val item = items[position]
        // Each branch sets both image visibilities and the check mark because RecyclerView reuses
        // holders. A property left unset would keep the state of the item previously bound to that
        // holder.
        when (item.type) {

            "Frame" -> {
                holder.logoImage.visibility = View.GONE
                holder.frameImage.visibility = View.VISIBLE

                // The placeholder cell shows a fixed drawable and never a check mark. Its inset is
                // 25dp, wider than the 8dp used for real frames.
                if (item.isNoneCheck) {
                    holder.frameImage.setBackgroundDrawable(context.getDrawable(R.drawable.bg_none_color))
                    Glide.with(context).load(R.drawable.none_item_bg).into(holder.frameImage)
                    holder.frameImage.setPadding(25.dpToPx(), 25.dpToPx(), 25.dpToPx(), 25.dpToPx())
                    holder.selectedMark.visibility = View.GONE

                } else {
                    holder.frameImage.setBackgroundDrawable(context.getDrawable(R.drawable.frames_white_bg))
                    holder.frameImage.setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
                    Glide.with(context).load(item.logo).into(holder.frameImage)

                    // The stored value is compared with item.logo, so the preference must hold the
                    // drawable resource id of the chosen frame. If it holds the same id as this
                    // item's logo the mark is visible, and any other value hides it.
                    val selectedColor = PrefsStore.getInstance(context).getInt("selected_frame_key")
                    val selectedItem = items[position]
                    if (selectedItem != null && selectedColor == selectedItem.logo) {
                        holder.selectedMark.visibility = View.VISIBLE


                    }else{
                        holder.selectedMark.visibility = View.GONE
                    }
                }


            }


            "Style" -> {
                holder.logoImage.visibility = View.VISIBLE
                holder.frameImage.visibility = View.GONE

                if (item.isNoneCheck) {
                    holder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.bg_none_color))
                    Glide.with(context).load(R.drawable.none_item_bg).into(holder.logoImage)

                    holder.logoImage.setPadding(
                        15.dpToPx(),
                        15.dpToPx(),
                        15.dpToPx(),
                        15.dpToPx()
                    )
                    holder.selectedMark.visibility = View.GONE
                } else {
                    holder.logoImage.setPadding(15.dpToPx(), 15.dpToPx(), 15.dpToPx(), 15.dpToPx())

                    Glide.with(context).load(item.logo).into(holder.logoImage)
                   holder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.styles_white_bg))

                    // Same rule as for frames but under "selected_style_key", so style and frame
                    // selections are tracked separately and each can show its own mark.
                    val selectedStyle = PrefsStore.getInstance(context).getInt("selected_style_key")
                    val selectedItem = items[position]
                    if (selectedItem != null && selectedStyle == selectedItem.logo) {
                        holder.selectedMark.visibility = View.VISIBLE

                    }else{
                        holder.selectedMark.visibility = View.GONE
                    }


                }
                // Only Style and Logo rows set the card corner radius: 4dp here and 6dp for logos.
                holder.cardView.radius = 4.dpToPx().toFloat()


            }

            "Edges" -> {
                holder.logoImage.visibility = View.VISIBLE
                holder.frameImage.visibility = View.GONE

                if (item.isNoneCheck) {
                    holder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.bg_none_color))
                    Glide.with(context).load(R.drawable.none_item_bg).into(holder.logoImage)
                    holder.logoImage.setPadding(
                        15.dpToPx(),
                        15.dpToPx(),
                        15.dpToPx(),
                        15.dpToPx()
                    )

                    holder.selectedMark.visibility = View.GONE
                }
                else{
                    // Real edge choices fill the cell with no inset, unlike the 15dp inset of the
                    // placeholder.
                    holder.logoImage.setPadding(0.dpToPx(), 0.dpToPx(), 0.dpToPx(), 0.dpToPx())

                    Glide.with(context).load(item.logo).into(holder.logoImage)

                    holder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.frames_white_bg))
                    val selectedStyle = PrefsStore.getInstance(context).getInt("selected_edges_key")
                    val selectedItem = items[position]
                    if (selectedItem != null && selectedStyle == selectedItem.logo) {
                        holder.selectedMark.visibility = View.VISIBLE


                    }else{
                        holder.selectedMark.visibility = View.GONE
                    }


                }

            }

            "Logo" -> {
                holder.logoImage.visibility = View.VISIBLE
                holder.frameImage.visibility = View.GONE

                if (item.isNoneCheck) {
                    holder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.bg_none_color))
                    // A placeholder logo entry can carry ic_none_01, which shows the generic
                    // placeholder, or ic_select_image, which shows itself. For any other logo id
                    // no Glide load is started here.
                    if (item.logo == R.drawable.ic_none_01) {
                        Glide.with(context).load(R.drawable.none_item_bg).into(holder.logoImage)
                    } else if (item.logo == R.drawable.ic_select_image) {
                        Glide.with(context).load(R.drawable.ic_select_image).into(holder.logoImage)
                        holder.logoImage.setPadding(15.dpToPx(), 15.dpToPx(), 15.dpToPx(), 15.dpToPx())
                    }
                    holder.logoImage.setPadding(15.dpToPx(), 15.dpToPx(), 15.dpToPx(), 15.dpToPx())
                    holder.selectedMark.visibility = View.GONE
                } else {
                    // Real logos use item.style as their background resource, so each logo entry
                    // supplies its own backdrop instead of a shared one.
                    holder.logoImage.setBackgroundResource(item.style)

                    Glide.with(context).load(item.logo).into(holder.logoImage)
                    holder.logoImage.setPadding(5.dpToPx(), 5.dpToPx(), 5.dpToPx(), 5.dpToPx())

                    val selectedColor = PrefsStore.getInstance(context).getInt("selected_logo_key")
                    val selectedItem = items[position]
                    if (selectedItem != null && selectedColor == selectedItem.logo) {
                        holder.selectedMark.visibility = View.VISIBLE


                    }else{
                        holder.selectedMark.visibility = View.GONE
                    }
                }



                holder.cardView.radius = 6.dpToPx().toFloat()



            }

            else -> {
                // Any type value not matched above is treated as a background choice and checked
                // against "selected_background_key".
                holder.logoImage.visibility = View.VISIBLE
                holder.frameImage.visibility = View.GONE


                if (item.isNoneCheck) {
                    holder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.bg_none_color))
                    Glide.with(context).load(R.drawable.none_item_bg).into(holder.logoImage)

                    holder.logoImage.setPadding(25.dpToPx(), 25.dpToPx(), 25.dpToPx(), 25.dpToPx())
                    holder.selectedMark.visibility = View.GONE


                } else {
                    // Real backgrounds set no background drawable in this branch, so the view
                    // keeps whatever background it already has.
                    holder.logoImage.setPadding(0.dpToPx() , 0.dpToPx(), 0.dpToPx(), 0.dpToPx())
                    Glide.with(context).load(item.logo).into(holder.logoImage)


                    val selectedBackground = PrefsStore.getInstance(context).getInt("selected_background_key")
                    val selectedItem = items[position]

                    if (selectedItem != null && selectedBackground == selectedItem.logo) {
                        holder.selectedMark.visibility = View.VISIBLE

                    }else{
                        holder.selectedMark.visibility = View.GONE

                    }

                }

            }


        }


        // Both listeners are rebuilt on every bind with the current item, so a recycled holder
        // never reports a tap for an item it showed earlier. The logo image passes kind 0 and the
        // frame image passes kind 1.
        holder.logoImage.setOnClickListener(ActionClickListener(this, item, 0))
        holder.frameImage.setOnClickListener(SheetClickListener(this, item, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvanceQrViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.advance_qr_item, parent, false)
        return AdvanceQrViewHolder(view)
    }

    override fun getItemCount() = items.size
}
