package app.history

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.dialogs.dpToPx

/**
 * Image-load callback for the food fact view. Both outcomes hide the progress bar and differ only
 * in the image padding.
 */
class FoodFactImageListener(val activity: UpdatedScannedBarcodeInfoActivity) : s5.f_2<Drawable> {
    // image loaded: hide the progress and show the image without padding
    override fun g(resource: Drawable?, model: Any?, target: t5.h_2<Drawable>?, dataSource: a5.a_2?) {
        // This cast is non-null, so it throws if the layout has no progress bar.
        val progressBar = activity.findCachedViewById(R.id.food_fact_item_progress) as ProgressBar
        progressBar.visibility = View.GONE
        (activity.findCachedViewById(R.id.food_fact_item_img) as AppCompatImageView?)?.setPadding(dpToPx(0),dpToPx(0),dpToPx(0),dpToPx(0))
    }

    // loading failed: hide the progress and keep a padded placeholder
    override fun j(error: c5.s_2?, model: Any?, target: t5.h_2<Drawable>?) {
        val progressBar = activity.findCachedViewById(R.id.food_fact_item_progress) as ProgressBar
        progressBar.visibility = View.GONE
        (activity.findCachedViewById(R.id.food_fact_item_img) as AppCompatImageView?)?.setPadding(dpToPx(12),dpToPx(12),dpToPx(12),dpToPx(12))
    }
}
