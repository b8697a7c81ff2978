/*
 * Releases the fragment's mediaPlayer on a playback error. Returning false marks the error
 * unhandled, so MediaPlayer then calls its completion listener.
 */
package app.history

import android.media.MediaPlayer

class PlaybackErrorListener(val owner: AdHostFragment) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, errorCode: Int, extra: Int): Boolean {
        owner.mediaPlayer?.release()
        return false
    }
}
