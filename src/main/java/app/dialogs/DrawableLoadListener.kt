/*
 * Glide listener for one image request in a BookDetailsDialog: whether the load succeeds or fails,
 * it hides the dialog's progress bar, and on failure it also puts a not-found drawable into the
 * image view. Both callbacks return false, so Glide still does its normal handling for the target.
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

internal class DrawableLoadListener(@JvmField val host: BookDetailsDialog) : RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Hide the loading indicator
        val loadingProgressBar = host.findViewById<ProgressBar>(R.id.isbn_progress)
        loadingProgressBar.visibility = View.GONE
        // Returning false leaves Glide to deliver the drawable to the target itself.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // Hide the loading indicator
        val loadingProgressBar = host.findViewById<ProgressBar>(R.id.isbn_progress)
        loadingProgressBar.visibility = View.GONE

        // Show a placeholder image when loading fails
        val imageView = host.findViewById<AppCompatImageView>(R.id.isbn_img)
        // The safe call skips the placeholder when the layout has no such image view.
        imageView?.setImageResource(R.drawable.ic_image_not_found)
        // Returning false lets the target's own failure handling run after the placeholder is set.
        return false
    }
}
