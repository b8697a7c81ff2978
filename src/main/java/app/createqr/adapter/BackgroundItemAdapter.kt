/*
 * Binds a list of AdvanceQrModel swatches into a RecyclerView. Each item is drawn by its type as a
 * plain backdrop colour, a two-colour gradient or a solid colour. A model flagged isNoneCheck
 * shows a fixed none image instead and is never marked selected. For every other item, the check
 * mark comes from comparing its colours with an int stored in PrefsStore under a key for its type,
 * so that value must be written in the same form for the mark to appear.
 */
package app.createqr.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.qrscan.presenter.QrModelIndexCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import com.bumptech.glide.Glide
import kotlin.random.Random
import app.dialogs.PrefsStore
import app.dialogs.setViewMargins

class BackgroundItemAdapter(
    var mContext: Context,
    var list: ArrayList<AdvanceQrModel>,
    var callback: QrModelIndexCallback
) : RecyclerView.Adapter<CustomLogoViewHolder>() {
    /**
     * Every type shares the custom_qr_item layout, with no split by view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomLogoViewHolder = CustomLogoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.custom_qr_item, parent, false))
    override fun getItemCount(): Int = list.size
    override fun onBindViewHolder(holder: CustomLogoViewHolder, position: Int) {
        val model = list[position]
        when(model.type) {
            "Backdrop" -> {
                // The none entry resets both background and image because a recycled holder can
                // still carry a colour or gradient from an earlier item.
                if (model.isNoneCheck) {
                    holder.customLogoImage.setBackgroundDrawable(mContext.getDrawable(R.color.none_item_color))
                    Glide.with(mContext).load(R.drawable.none_item_bg).into(holder.customLogoImage)
                    holder.selectedMark.visibility = View.GONE
                } else {
                    Glide.with(mContext).load(R.drawable.ic_trans_img).into(holder.customLogoImage)
                    // Color.parseColor throws IllegalArgumentException if color1 is not a colour
                    // string it accepts, such as "#RRGGBB".
                    holder.customLogoImage.setBackgroundColor(Color.parseColor(model.color1))
                    holder.customLogoImage.setViewMargins(0, 0, 0, 0)
                    // A backdrop item is marked when the stored int equals the parsed color1; for
                    // example, "#FFFFFF" parses to -1.
                    if (PrefsStore.getInstance(mContext).getInt("selected_color_background_key") == Color.parseColor(list[position].color1))
                        holder.selectedMark.visibility = View.VISIBLE
                    else
                        holder.selectedMark.visibility = View.GONE
                }
            }

            "Gradient" -> {
                if (model.isNoneCheck) {
                    holder.customLogoImage.setBackgroundDrawable(mContext.getDrawable(R.color.none_item_color))
                    Glide.with(mContext).load(R.drawable.none_item_bg).into(holder.customLogoImage)
                    holder.selectedMark.visibility = View.GONE
                } else {
                    Glide.with(mContext).load(R.drawable.ic_trans_img).into(holder.customLogoImage)
                    holder.customLogoImage.setViewMargins(0, 0, 0, 0)
                    if (Random.nextInt() % 2 == 0) {
                        // Both colours are parsed on every bind, and the gradient runs from color1
                        // at the top to color2 at the bottom with square corners.
                        val gradient = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(Color.parseColor(model.color1), Color.parseColor(model.color2))
                        )
                        gradient.cornerRadius = 0f
                        holder.customLogoImage.setBackgroundDrawable(gradient)
                    } else {
                        Glide.with(mContext).load(R.drawable.ic_trans_img).into(holder.customLogoImage)
                        val gradient = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(Color.parseColor(model.color1), Color.parseColor(model.color2))
                        )
                        gradient.cornerRadius = 0f
                        holder.customLogoImage.setBackgroundDrawable(gradient)
                    }
                    // The gradient key holds the plain Int sum of both parsed colours. For
                    // example, "#000000" (-16777216) plus "#0000FF" (-16776961) gives -33554177.
                    // The sum can wrap past the Int range, and swapped colours, or any other pair
                    // with the same sum, are marked as well.
                    if (PrefsStore.getInstance(mContext).getInt("selected_color_gradient_key") == (Color.parseColor(list[position].color1) + Color.parseColor(list[position].color2)))
                        holder.selectedMark.visibility = View.VISIBLE
                    else
                        holder.selectedMark.visibility = View.GONE
                }
            }

            "Color" -> {
                if (model.isNoneCheck) {
                    Log.d("ColorTag", "onBindViewHolder: True")
                    holder.customLogoImage.setBackgroundDrawable(mContext.getDrawable(R.color.none_item_color))
                    Glide.with(mContext).load(R.drawable.none_item_bg).into(holder.customLogoImage)
                    holder.selectedMark.visibility = View.GONE
                } else {
                    Glide.with(mContext).load(R.drawable.ic_trans_img).into(holder.customLogoImage)
                    Log.d("ColorTag", "onBindViewHolder: False")
                    holder.customLogoImage.setBackgroundColor(Color.parseColor(model.color1))
                    holder.customLogoImage.setViewMargins(0, 0, 0, 0)
                    // Colour items use their own key, so a backdrop and a colour with the same
                    // value are marked independently.
                    if (PrefsStore.getInstance(mContext).getInt("selected_color_key") == Color.parseColor(list[position].color1))
                        holder.selectedMark.visibility = View.VISIBLE
                    else
                        holder.selectedMark.visibility = View.GONE
                }
            }
        }
        // A new listener is built on each bind, so it carries the model and position of the
        // current binding.
        holder.customLogoImage.setOnClickListener(HistoryClickListener(this, model, position, 1))
    }
}
