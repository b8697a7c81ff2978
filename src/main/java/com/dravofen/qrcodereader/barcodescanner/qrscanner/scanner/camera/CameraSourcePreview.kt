/*
 * Starts the camera preview only when startRequested and surfaceReady are both true. It checks
 * this from the surface-created callback and after every layout, so whichever comes last starts
 * it. Layout sizes the children from the camera image's aspect ratio, remembered in previewSize.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.scanner.camera

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.annotation.RequiresPermission
import android.util.Size
import camera.CameraConfiguration
import java.io.IOException

// Hosts a SurfaceView for the camera preview and lays its children out to keep the
// preview's aspect ratio, cropping vertically when the scaled preview is taller than the view.
class CameraSourcePreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Created and added in the initializer, so the surface callback is registered during
     * construction, before any layout.
     */
    val surfaceView: SurfaceView = SurfaceView(context).apply {
        this.holder.addCallback(SurfaceCallback())
        addView(this)
    }
    var startRequested: Boolean = false
    var surfaceReady: Boolean = false
    var cameraSource: CameraConfiguration? = null
    /**
     * Keeps the last known image size, so layout still uses it while cameraSource is null or
     * reports no size.
     */
    var previewSize: Size? = null

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceReady = true
            try {
                startIfReady()
            } catch (e: Exception) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            // Cleared so a later startIfReady call cannot start the camera on a destroyed surface.
            surfaceReady = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    @Throws(IOException::class)
    fun startIfReady() {
        if (startRequested && surfaceReady) {
            cameraSource?.start(surfaceView.holder)
            // Cleared even when cameraSource is null, so each request starts the camera at most
            // once.
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top

        cameraSource?.cameraImageSize?.let {
            previewSize = it
        }
        // This is the displayed width over height; in portrait a 1280x720 image gives 720/1280 =
        // 0.5625. With no size, the view's own ratio is used, so childHeight equals height and
        // nothing is cropped.
        val layoutWidth = previewSize?.let {
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                it.height.toFloat() / it.width
            } else {
                it.width.toFloat() / it.height
            }
        } ?: (width.toFloat() / height)

        val childHeight = (width.toFloat() / layoutWidth).toInt()
        if (childHeight <= height) {
            for (i in 0 until childCount) {
                runCatching { getChildAt(i) }.getOrNull()?.layout(0, 0, width, height)
            }
        } else {
            // For example, a 1080x1600 view at ratio 0.5625 needs 1920 px, so diff is 160 and
            // children span -160 to 1760, which trims equal strips top and bottom.
            val diff = (childHeight - height) / 2
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                view.layout(0, -diff, width, height + diff)
            }
        }

        // This is checked here as well as in surfaceCreated, so the start happens on whichever
        // runs once both flags are true; errors are only logged.
        try {
            startIfReady()
        } catch (e: Exception) {
            Log.e(TAG, "Could not start camera source.", e)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    companion object {
        private const val TAG = "CameraSourcePreview"
    }
}
