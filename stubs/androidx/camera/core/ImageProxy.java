// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core, not served): one camera frame,
// here always held as a Bitmap (see camera.CameraConfiguration).
package androidx.camera.core;

import android.graphics.Bitmap;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    Bitmap toBitmap();

    @Override
    void close();
}
