/*
 * Shared click listener instance. Its handler only reads GalleryImageScanActivity.INSTANCE_FLAG
 * into a local and changes no state.
 */
package app.listeners;

import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity;

public final class GalleryScanClickListener implements View.OnClickListener {
    public static final GalleryScanClickListener INSTANCE = new GalleryScanClickListener();

    public final void onClick(View it) {
        int i = GalleryImageScanActivity.INSTANCE_FLAG;
    }
}
