/*
 * Glide request listener that hides the product details dialog's progress bar once an image load
 * ends, whether it succeeds or fails, and on failure also shows a not-found image. Both methods
 * return false, so Glide still goes on to notify the target as usual.
 */
package app.dialogs

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class FoodFactImageListener(val container: ProductDetailsDialog) : RequestListener<Drawable> {
    /**
     * Returning false lets Glide put the loaded drawable into the target.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        container.findViewById<ProgressBar>(R.id.food_fact_details_progress).visibility = View.GONE
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        container.findViewById<ProgressBar>(R.id.food_fact_details_progress).visibility = View.GONE
        val view = container.findViewById<AppCompatImageView>(R.id.food_fact_details_img)
        view?.setImageResource(R.drawable.ic_image_not_found)
        return false
    }
}
