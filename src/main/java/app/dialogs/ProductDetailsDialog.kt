/*
 * Shows a dialog with one product's details: its image, name, ingredients, code and nutrition
 * grades. All binding happens once in onCreate. That method logs an analytics event, then starts a
 * Glide image load whose listener receives this dialog, then fills the text views, using fallbacks
 * where fields are null. The progress spinner is hidden here only when there is no image URL;
 * otherwise it stays visible and the dialog is handed to FoodFactImageListener. The spinner's tint
 * comes from the stored color scheme preference.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel.BaseProduct
import com.bumptech.glide.Glide
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled

class ProductDetailsDialog(var mContext: Context, var model: BaseProduct) : Dialog(mContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView below, because a window rejects feature
        // requests once content has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background drops the default dialog frame, so only the layout's own
        // drawing is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.food_fact_details_dialog)
        AnalyticsLogger.logEvent(mContext, "show_product_details_dlg", mContext.isVersionUnchangedAndEnabled())
        // A null URL starts no load: the spinner is hidden at once and a not-found image is shown
        // instead.
        var imageUri: String? = model.product?.image_url
        if (imageUri != null) {
            Glide.with(mContext).load(imageUri)
                .listener(FoodFactImageListener(this))
                .into(findViewById<AppCompatImageView>(R.id.food_fact_details_img))
        } else {
            findViewById<ProgressBar>(R.id.food_fact_details_progress).visibility = View.GONE
            findViewById<AppCompatImageView?>(R.id.food_fact_details_img)?.setImageResource(R.drawable.ic_image_not_found)
        }
        // A null name leaves the title text as the layout defines it.
        model.product?.product_name?.let {
            findViewById<AppCompatTextView>(R.id.food_fact_details_title_txt).text = it
        }
        // Null ingredients show a localized fallback string rather than blank text.
        if (model.product?.ingredients_text != null) {
            findViewById<AppCompatTextView>(R.id.food_fact_details_ingrediant_txt).text = model.product?.ingredients_text
        } else {
            findViewById<AppCompatTextView>(R.id.food_fact_details_ingrediant_txt).text = mContext.getString(R.string.no_ingredients_found)
        }
        findViewById<AppCompatTextView>(R.id.food_fact_details_code_txt).text = model.code.toString()
        // Each tag is matched case-insensitively to one of five letter views. For example, the
        // tags ["B"] lower to "b" and give only the b view the zoom animation. Null or unknown
        // tags match no branch and are skipped, and a duplicate tag just sets the same animation
        // again.
        if (model.product?.nutrition_grades_tags != null && model.product?.nutrition_grades_tags?.isNotEmpty()!!) {
            for (l in model.product?.nutrition_grades_tags!!) {
                when (l?.lowercase()) {
                    "a" -> findViewById<TextView>(R.id.food_fact_details_nutri_a_txt).setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom_out_anim))
                    "b" -> findViewById<TextView>(R.id.food_fact_details_nutri_b_txt).setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom_out_anim))
                    "c" -> findViewById<TextView>(R.id.food_fact_details_nutri_c_txt).setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom_out_anim))
                    "d" -> findViewById<TextView>(R.id.food_fact_details_nutri_d_txt).setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom_out_anim))
                    "e" -> findViewById<TextView>(R.id.food_fact_details_nutri_e_txt).setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom_out_anim))
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.food_fac_detils_cancel_btn).setOnClickListener { dismiss() }
        // The stored int is used directly as the spinner's tint color, whether or not the spinner
        // was hidden above.
        val color_ = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")
        val progressBar = findViewById<ProgressBar?>(R.id.food_fact_details_progress)
        progressBar?.indeterminateDrawable?.setTint(color_)
    }
}
