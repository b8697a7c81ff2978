/*
 * Tells the user the chosen image is unsupported, then finishes the gallery scan activity.
 */
package app.listeners

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity

fun GalleryImageScanActivity.showUnsupportedImage() {
  Toast.makeText(this, "UnSupported Image", Toast.LENGTH_SHORT).show();
  finish();
}
