package app.history

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import app.dialogs.dpToPx
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R.id as ViewId
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import engine.ImageLoadTarget
import request.ImageLoadListener
import source.ImageSource
import target.DataSourceType

/**
 * Image load listener for the product image in scan details.
 * Handles visibility and padding of the image/progress views based on load state.
 */
class ProductImageLoadCallback(private val activity: UpdatedScannedBarcodeInfoActivity) :
    ImageLoadListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        dataSource: DataSourceType,
        extra: ImageSource
    ) {
        // On success the progress bar is hidden and the padding cleared; missing views are skipped
        // by the safe calls.
        activity.findViewById<ProgressBar>(ViewId.isbn_item_progress)
            ?.visibility = View.GONE
        activity.findViewById<AppCompatImageView>(ViewId.isbn_item_img)
            ?.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0))
    }

    /**
     * The progress bar is hidden here too, not shown. While loading, the image gets 12 dp padding
     * on every side.
     */
    override fun onLoadStarted(
        target: ImageLoadTarget,
        model: Any?,
        dataSource: DataSourceType
    ) {
        activity.findViewById<ProgressBar>(ViewId.isbn_item_progress)
            ?.visibility = View.GONE
        activity.findViewById<AppCompatImageView>(ViewId.isbn_item_img)
            ?.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
    }
}
