/*
 * Releases the fragment's mediaPlayer field, rather than the player passed in, once playback
 * completes.
 */
package app.history

import android.media.MediaPlayer

class PlaybackCompletionListener(val owner: AdHostFragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        owner.mediaPlayer?.release()
    }
}
