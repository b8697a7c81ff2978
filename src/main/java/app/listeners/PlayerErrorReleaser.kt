/*
 * Releases the gallery screen's MediaPlayer when playback fails.
 */
package app.listeners

import android.media.MediaPlayer
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity

class PlayerErrorReleaser(val activity: GalleryImageScanActivity) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning false leaves the error unhandled, so MediaPlayer goes on to call its
        // completion listener.
        activity.mediaPlayer?.release()
        return false
    }
}
