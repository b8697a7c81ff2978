/*
 * Glide listener for the item image of a ScannedBarcodeInfoFragment. Either outcome hides the
 * progress bar, and the padding shows whether a real image loaded: success clears padding, while
 * failure sets 12 dp on each side. Views are looked up through owner.findCachedViewById and
 * skipped when null.
 */
package app.history

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.dialogs.dpToPx

class ImageLoadPaddingListener(private val owner: ScannedBarcodeInfoFragment) : RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        (owner.findCachedViewById(R.id.food_fact_item_progress) as ProgressBar?)?.apply {
            this.visibility = View.GONE
        }
        (owner.findCachedViewById(R.id.food_fact_item_img) as AppCompatImageView?)?.apply {
            this.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0))
        }
        // Returning false lets Glide go on and put the resource into the target itself.
        return false
    }

    override fun onLoadFailed(
        error: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean,
    ): Boolean {
        (owner.findCachedViewById(R.id.food_fact_item_progress) as ProgressBar?)?.apply {
            this.visibility = View.GONE
        }

        (owner.findCachedViewById(R.id.food_fact_item_img) as AppCompatImageView?)?.apply {
            this.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
        }
        // Returning false again leaves Glide to apply its own error handling to the target.
        return false


    }
}
