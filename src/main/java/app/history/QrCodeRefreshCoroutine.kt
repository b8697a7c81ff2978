package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity

/** Hands the existing image path back to the activity. */
class QrCodeRefreshCoroutine (private val activity: UpdatedScannedBarcodeInfoActivity) {

    /**
     * Throws if imagePath is null; the caller runs this on Main.
     */
    suspend fun run() {
        activity.showQrImage(activity.imagePath!!)
    }
}
