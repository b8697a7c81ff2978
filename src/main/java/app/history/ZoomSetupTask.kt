/*
 * Checks whether the host's camera supports zoom. If it does, the task resets the zoom seek bar to
 * 0 and attaches listeners to the bar and to both zoom buttons.
 */
package app.history

import android.util.Log

class ZoomSetupTask(val host: AdHostFragment) : Runnable {
    override fun run() {
        val cam = host.cameraConfig

        val zoomSupported = if (cam != null) {
            // An exception while reading parameters and a null at any step both give false.
            runCatching {
                Log.d("Tag", "cam = ${cam.camera} parms = ${cam.camera?.parameters}")
                cam.camera?.parameters?.isZoomSupported
            }.getOrNull() ?: false
        } else {
            false
        }

        if (zoomSupported) {

            host.zoomSeekBar?.progress = 0

            // The zoom buttons are only wired up when the seek bar exists
            host.zoomSeekBar?.let { seekBar ->
                seekBar.setOnSeekBarChangeListener(ZoomSeekListener(host))

                // Both buttons get the same seek bar that the listener drives.
                host.zoomOutButton?.setOnClickListener(ZoomOutClickListener(host, seekBar))

                host.zoomInButton?.setOnClickListener(ZoomInClickListener(host, seekBar))
            }
        }
    }
}
