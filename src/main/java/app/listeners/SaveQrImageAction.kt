package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

/**
 * Storage-permission result for QrCodeActivity's "save QR image": saves once permission is granted.
 */
class SaveQrImageAction(private val activity: QrCodeActivity) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.saveQrToGallery()
        }
    }
}
