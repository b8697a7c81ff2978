/*
 * Maps a seek bar's progress onto the camera zoom through the legacy Camera parameters of the
 * fragment's camera configuration. Reading and writing the parameters are wrapped in runCatching,
 * so camera errors are swallowed. Nothing happens while the configuration is null.
 */
package app.history

import android.hardware.Camera
import android.util.Log
import android.widget.SeekBar
import camera.CameraConfiguration

class ZoomSeekListener(
    private val fragment: AdHostFragment
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val camConfig = fragment.cameraConfig ?: return

        fun getParameters(camConfig: CameraConfiguration): Camera.Parameters? =
            runCatching { camConfig.camera?.parameters }
                .getOrNull()

        fun setParameters(camConfig: CameraConfiguration, param: Camera.Parameters?) =
            runCatching { camConfig.camera?.setParameters(param) }

        val param = getParameters(camConfig)
        if (param?.isZoomSupported == true) {
            val maxZoom = param.maxZoom

            // Progress 0 to 10 scales linearly up to maxZoom. For example, maxZoom 30 and progress
            // 4 give 30/10*4 = 12. Any other progress leaves the zoom unchanged, yet the
            // parameters are still written back below.
            if (progress >= 0 && progress < 11) {
                param.zoom = (maxZoom.toFloat() / 10 * progress).toInt()
                Log.d("Tag", "max zoom $maxZoom current zoom ${param.zoom}")
            }
        }
        setParameters(camConfig, param)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
