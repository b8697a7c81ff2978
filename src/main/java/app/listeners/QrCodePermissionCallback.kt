package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

/**
 * Used as a permission-result callback. A denial does nothing.
 */
class QrCodePermissionCallback(private val activity: QrCodeActivity) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            activity.startScanning()
        }
    }
}
