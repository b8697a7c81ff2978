/*
 * Handles the result of the camera permission request for an AdHostFragment. On grant it hides the
 * permission stub, logs the allow event and starts the camera; on denial it pauses the camera
 * through shared AppState and shows the stub again.
 */
package app.history

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import app.dialogs.AppState
import app.dialogs.logEvent
import camera.CameraSetup
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.nabinbhandari.android.permissions.PermissionHandler
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled

class CameraStateListener(private val fragment: AdHostFragment) : PermissionHandler() {
    override fun onGranted() {
        fragment.permissionStub?.visibility = View.GONE
        fragment.appContext?.let {
            fragment.mainActivity?.logEvent("cam_prm_screen_dlg_allow", it.isVersionUnchangedAndEnabled())
        }
        // Any exception in these start-up steps is caught and ignored, so the steps after the
        // failing one do not run.
        try {
            Log.e("TAG", "runsFirst Camera Resume: ")
            // Posting to the root view defers the state callbacks until the view's message queue
            // runs them, after onCameraReady has already been called.
            fragment.rootView?.post {
                (fragment.activity as? MainActivityKt)?.notifyStateCallbacks()
            }
            fragment.onCameraReady()
            // The zoom setup runs 100 ms later on the looper of the thread that creates this
            // Handler.
            Handler().postDelayed(ZoomSetupTask(fragment), 100)
            fragment.cameraConfig?.setup(CameraSetup(fragment.context))
        } catch (e: Exception) {
        }
    }

    override fun onDenied(context: Context, list: ArrayList<String>) {
        Log.e("TAG", "runsFirst Camera Pause: ")
        // The shared pause flag is set before the stub is shown, so other code reading AppState
        // sees the camera as paused.
        AppState.cameraPaused.set(true)
        fragment.permissionStub?.visibility = View.VISIBLE
        fragment.appContext?.let {
            fragment.mainActivity?.logEvent("cam_prm_screen_dlg_cancel", it.isVersionUnchangedAndEnabled())
        }
    }

}
