/*
 * A Glide listener for the food-fact image. On success and on failure it hides the progress bar.
 * It sets the image padding to 0 dp on success and to 12 dp on failure. Both callbacks return
 * false, so Glide still applies the loaded drawable or the error drawable to the target itself.
 */
package app.history

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.dialogs.dpToPx
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class FoodFactImageListener(val activity: UpdatedScannedBarcodeInfoActivity) : RequestListener<Drawable> {
    // image loaded: hide the progress and show the image without padding
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // A hard cast that throws if the view is missing, unlike the nullable cast used for the
        // image view.
        val progressBar = activity.findCachedViewById(R.id.food_fact_item_progress) as ProgressBar
        progressBar.visibility = View.GONE
        (activity.findCachedViewById(R.id.food_fact_item_img) as AppCompatImageView?)?.setPadding(dpToPx(0),dpToPx(0),dpToPx(0),dpToPx(0))
        return false
    }

    // loading failed: hide the progress and keep a padded placeholder
    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        val progressBar = activity.findCachedViewById(R.id.food_fact_item_progress) as ProgressBar
        progressBar.visibility = View.GONE
        (activity.findCachedViewById(R.id.food_fact_item_img) as AppCompatImageView?)?.setPadding(dpToPx(12),dpToPx(12),dpToPx(12),dpToPx(12))
        return false
    }
}
