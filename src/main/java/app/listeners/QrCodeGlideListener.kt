package app.listeners

import android.graphics.drawable.Drawable
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.models.ItemHolder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.dialogs.decodeBitmapSafe

class QrCodeGlideListener(
    private val activity: QrCodeActivity,
    private val item: ItemHolder
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // The bitmap is decoded from item.imagePath, not from the loaded drawable. A failed load
        // leaves qrBitmap unchanged, so the save click does nothing while it is null.
        activity.qrBitmap = decodeBitmapSafe(item.imagePath!!)
        return false
    }

    override fun onLoadFailed(
        error: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Nothing to do when the image fails to load.
        return false
    }
}
