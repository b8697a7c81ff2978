/*
 * Releases the gallery screen's MediaPlayer once playback finishes.
 */
package app.listeners

import android.media.MediaPlayer
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity

class PlayerReleaseOnCompletion(val activity: GalleryImageScanActivity
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        // Releases activity.mediaPlayer, not the player passed in.
        activity.mediaPlayer?.release()
    }
}
