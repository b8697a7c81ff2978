/*
 * Shows a list of AdvanceQrModel entries as small cards holding one logo image, styling each card
 * by the model's type ("Style", "Edges", or any other value). For each item, onBindViewHolder sets
 * padding and background, loads the image with Glide, and shows a check mark only when the model's
 * logo resource id equals the id stored in PrefsStore under that type's selection key. Taps on the
 * logo and frame images go to click-listener objects built from this adapter and the model.
 * deselectOthers clears isSelected on every model except the given one, separately from the
 * PrefsStore-based check mark.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActivityActionClickListener
import app.qrscan.presenter.QrModelListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import com.bumptech.glide.Glide
import app.dialogs.PrefsStore
import app.dialogs.dpToPx

/**
 * The adapter reads models directly, so any change to the list must be followed by a notify call
 * before RecyclerView sees it.
 */
class AdvanceQrAdapter2(
    var context: Context,
    var models: ArrayList<AdvanceQrModel>,
    var listener: QrModelListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up the four views once for each inflated item. Every branch of onBindViewHolder hides
     * frameImage, so only logoImage is ever visible.
     */
    class AdvanceQrViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.parentCardView)
        val logoImage: ImageView = itemView.findViewById(R.id.logo_img)
        val frameImage: ImageView = itemView.findViewById(R.id.frame_img)
        val selectedImage: ImageView = itemView.findViewById(R.id.selectedItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.advance_qr_item, parent, false)
        return AdvanceQrViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val qrmodel = models[position]

        val itemHolder = (holder as AdvanceQrViewHolder)

        // The type string picks the branch. Any type other than "Style" or "Edges" falls to else,
        // which uses larger padding (12dp for images, 15dp for the none tile) but still checks the
        // style key.
        when (qrmodel.type) {
            "Style" -> {
                itemHolder.logoImage.visibility = View.VISIBLE
                itemHolder.frameImage.visibility = View.GONE

                qrmodel.let {
                    // The "none" tile uses a fixed placeholder drawable and never shows the check
                    // mark.
                    if (it.isNoneCheck) {
                        itemHolder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.bg_none_color))
                        // The run block executes as soon as into() returns, so the padding is set
                        // right away, not after the image finishes loading.
                        Glide.with(context)
                            .load(R.drawable.none_item_bg)
                            .into(itemHolder.logoImage)
                            .run {
                                val dp16 = dpToPx(12)
                                itemHolder.logoImage.setPadding(dp16, dp16, dp16, dp16)
                            }
                        itemHolder.selectedImage.visibility = View.GONE
                    }
                    else {
                        // These five style logos get 12dp padding and every other style logo gets
                        // 10dp. Each path sets padding, background and visibility, so a recycled
                        // holder never keeps values from its previous item.
                        if (it.logo == R.drawable.ic_new_style_1 || it.logo == R.drawable.ic_new_style_2 || it.logo == R.drawable.ic_new_style_10 || it.logo == R.drawable.ic_new_style_11 || it.logo == R.drawable.ic_new_style_12){
                            val dp16 = dpToPx(12)
                            itemHolder.logoImage.setPadding(dp16, dp16, dp16, dp16)
                        }else{
                            val dp16 = dpToPx(10)
                            itemHolder.logoImage.setPadding(dp16, dp16, dp16, dp16)
                        }
                        Glide.with(context)
                            .load(it.logo)
                            .into(itemHolder.logoImage)
                        itemHolder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.styles_white_bg))

                        // Selection comes from the stored resource id, not from isSelected. For
                        // example, if the stored value equals R.drawable.ic_new_style_2, only the
                        // card whose logo is that drawable shows the check mark.
                        val selectedStyle = PrefsStore.getInstance(context).getInt("selected_style_key")
                        if (selectedStyle == models[position].logo) {
                            itemHolder.selectedImage.visibility = View.VISIBLE
                        } else {
                            itemHolder.selectedImage.visibility = View.GONE
                        }
                    }
                }

                // The corner radius is 4dp converted to pixels, then to Float, because
                // CardView.radius takes a float.
                val dp4 = dpToPx(4)
                itemHolder.cardView.radius = dp4.toFloat()
            }
            "Edges" -> {
                itemHolder.logoImage.visibility = View.VISIBLE
                itemHolder.frameImage.visibility = View.GONE

                qrmodel.let {
                    if (it.isNoneCheck) {
                        itemHolder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.bg_none_color))
                        Glide.with(context)
                            .load(R.drawable.none_item_bg)
                            .into(itemHolder.logoImage)
                            .run {
                                val dp16 = dpToPx(12)
                                itemHolder.logoImage.setPadding(dp16, dp16, dp16, dp16)
                            }
                        itemHolder.selectedImage.visibility = View.GONE
                    } else {
                        val dp16 = dpToPx(4)
                        itemHolder.logoImage.setPadding(dp16, dp16, dp16, dp16)
                        Glide.with(context)
                            .load(it.logo)
                            .into(itemHolder.logoImage)
                        itemHolder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.styles_white_bg))

                        // Edges use their own key, so one style card and one edge card can both be
                        // marked at the same time.
                        val selectedEdges = PrefsStore.getInstance(context).getInt("selected_edges_key")
                        if (selectedEdges == models[position].logo) {
                            itemHolder.selectedImage.visibility = View.VISIBLE
                        } else {
                            itemHolder.selectedImage.visibility = View.GONE
                        }
                    }
                }
                val dp4 = dpToPx(4)
                itemHolder.cardView.radius = dp4.toFloat()
            }
            else -> {
                itemHolder.logoImage.visibility = View.VISIBLE
                itemHolder.frameImage.visibility = View.GONE

                qrmodel.let {
                    if (it.isNoneCheck) {
                        itemHolder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.bg_none_color))
                        Glide.with(context)
                            .load(R.drawable.none_item_bg)
                            .into(itemHolder.logoImage)
                            .run {
                                val dp16 = dpToPx(15)
                                itemHolder.logoImage.setPadding(dp16, dp16, dp16, dp16)
                            }
                        itemHolder.selectedImage.visibility = View.GONE
                    } else {
                        val dp16 = dpToPx(12)
                        itemHolder.logoImage.setPadding(dp16, dp16, dp16, dp16)
                        Glide.with(context)
                            .load(it.logo)
                            .into(itemHolder.logoImage)
                        itemHolder.logoImage.setBackgroundDrawable(context.getDrawable(R.drawable.styles_white_bg))

                        // This branch compares against the style key, so its cards share selection
                        // state with "Style" cards.
                        val selectedStyle = PrefsStore.getInstance(context).getInt("selected_style_key")
                        if (selectedStyle == models[position].logo) {
                            itemHolder.selectedImage.visibility = View.VISIBLE
                        } else {
                            itemHolder.selectedImage.visibility = View.GONE
                        }


                    }
                }
                val dp4 = dpToPx(4)
                itemHolder.cardView.radius = dp4.toFloat()
            }
        }

        // Both listeners get this adapter and the same model; the logo listener is built with 1 as
        // its third argument and the frame listener with 0.
        itemHolder.logoImage.setOnClickListener(ActivityActionClickListener(this, qrmodel, 1))
        itemHolder.frameImage.setOnClickListener(MultiActionClickListener(this, qrmodel, 0))
    }

    override fun getItemCount(): Int {
        return models.size
    }

    /**
     * Uses !=, which calls equals, so any model equal to the argument also keeps its flag. It does
     * not set the argument's own isSelected or notify the adapter; callers do both.
     */
    fun deselectOthers(model: AdvanceQrModel) {
        for (item in models) {
            if (item != model) {
                item.isSelected = false
            }
        }
    }

}
