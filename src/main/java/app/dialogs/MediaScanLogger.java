/*
 * A single shared scan-completion listener that logs the scanned path at error level under the tag
 * "TAG" and ignores the Uri.
 */
package app.dialogs;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanLogger instance = new MediaScanLogger();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.e("TAG", "SaveImage: " + path);
    }

}
