package app.listeners

import android.graphics.drawable.Drawable
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import models.ItemHolder
import imagerequest.ImageLoadListener
import imagetarget.LoadTarget
import imagesource.LoadDataSource
import imageengine.LoadException
import app.dialogs.decodeBitmapSafe

class QrCodeGlideListener(
    private val activity: QrCodeActivity,
    private val item: ItemHolder
) : ImageLoadListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: LoadTarget,
        dataSource: LoadDataSource
    ) {
        // The bitmap is decoded from item.value, not from the loaded drawable. A failed load
        // leaves qrBitmap unchanged, so the save click does nothing while it is null.
        activity.qrBitmap = decodeBitmapSafe(item.value)
    }

    override fun onLoadFailed(
        error: LoadException?,
        model: Any,
        target: LoadTarget
    ) {
        // Nothing to do when the image fails to load.
    }
}
