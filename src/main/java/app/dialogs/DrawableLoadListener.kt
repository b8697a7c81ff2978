package app.dialogs

import a5.DataSourceType
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import c5.GlideException
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import s5.ImageLoadListener
import t5.ImageLoadTarget

/**
 * Hides the host's isbn_progress spinner on both success and failure, so it never stays visible
 * after a load ends.
 */
internal class DrawableLoadListener(@JvmField val host: IsbnResultScreen) : ImageLoadListener<Drawable?> {

    override fun onResourceReady(resource: Drawable?, model: Any?, target: ImageLoadTarget<Drawable?>?, dataSource: DataSourceType?) {
        // Hide the loading indicator
        val loadingProgressBar = host.findViewById<ProgressBar>(R.id.isbn_progress)
        loadingProgressBar.visibility = View.GONE
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: ImageLoadTarget<Drawable?>?) {
        // Hide the loading indicator
        val loadingProgressBar = host.findViewById<ProgressBar>(R.id.isbn_progress)
        loadingProgressBar.visibility = View.GONE

        // Show a placeholder image when loading fails
        val imageView = host.findViewById<AppCompatImageView>(R.id.isbn_img)
        // On failure the image view shows the not-found drawable in place of the cover.
        imageView?.setImageResource(R.drawable.ic_image_not_found)
    }
}
