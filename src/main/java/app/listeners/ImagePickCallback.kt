/*
 * Stores a gallery scan result on the activity, then forwards it to the listener of the shared
 * ActivityHolder, creating that holder first when absent; with no listener set, the result is only
 * stored.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity

import java.util.Objects

import app.dialogs.ActivityHolder
import app.qrscan.presenter.ScanResultCallback
import app.model.ScanResult

internal class ImagePickCallback(
    private val activity: GalleryImageScanActivity
) : ScanResultCallback {
    override fun onResult(result: ScanResult) {
        activity.scanResult = result

        if (ActivityHolder.instance == null) {
            ActivityHolder.instance = ActivityHolder()
        }

        val h = ActivityHolder.instance
        Objects.requireNonNull<ActivityHolder>(h)
        val listener = h!!.listener

        listener?.onResult(result)
    }
}
