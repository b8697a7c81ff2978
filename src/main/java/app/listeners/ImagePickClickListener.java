/*
 * Shared click listener instance. Its handler reads GalleryImageScanActivity.INSTANCE_FLAG into a
 * local and otherwise does nothing.
 */
package app.listeners;

import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity;

public final class ImagePickClickListener implements View.OnClickListener {
    public static final ImagePickClickListener INSTANCE = new ImagePickClickListener();

    public final void onClick(View it) {
        int i = GalleryImageScanActivity.INSTANCE_FLAG;
    }
}
