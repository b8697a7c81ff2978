/*
 * Shared, stateless media-scan listener whose completion callback does nothing. It serves callers
 * that must pass a listener but ignore the result.
 */
package app.history;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanCallback instance = new MediaScanCallback();

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String str, Uri uri) {
    }
}
