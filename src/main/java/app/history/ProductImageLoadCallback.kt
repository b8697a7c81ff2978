/*
 * Glide listener that sets up the product image views once a load ends. Both callbacks hide the
 * progress bar. A successful load removes the image's padding, while a failed one sets 12 dp of
 * padding on every side. Both return false, so Glide still puts the resource or the error drawable
 * on the target itself.
 */
package app.history

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import app.dialogs.dpToPx
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R.id as ViewId
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Image load listener for the product image in scan details.
 * Handles visibility and padding of the image/progress views based on load state.
 */
class ProductImageLoadCallback(private val activity: UpdatedScannedBarcodeInfoActivity) :
    RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // findViewById can return null, and the safe calls then skip the change instead of
        // throwing.
        activity.findViewById<ProgressBar>(ViewId.isbn_item_progress)
            ?.visibility = View.GONE
        activity.findViewById<AppCompatImageView>(ViewId.isbn_item_img)
            ?.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0))
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        activity.findViewById<ProgressBar>(ViewId.isbn_item_progress)
            ?.visibility = View.GONE
        // The padding insets the error image within its view, unlike the loaded image, which fills
        // it.
        activity.findViewById<AppCompatImageView>(ViewId.isbn_item_img)
            ?.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
        return false
    }
}
