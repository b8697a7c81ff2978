/*
 * Permission callback that readies the activity's Google map once location access is granted. When
 * both fine and coarse location are held, it turns on the my-location layer and button. It then
 * unlocks gestures, tracks the camera centre in lastLatLng and shows any location queued in
 * pendingLocation. Every map call goes through googleMap?, so nothing happens to a map that is
 * still null.
 */
package app.listeners

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.location.MapPermissionRequester
import com.nabinbhandari.android.permissions.PermissionHandler
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateInfoLocationCallback(private val activity: GenerateInfoActivity) : PermissionHandler() {
    override fun onDenied(context: Context, rejectedPermissions: ArrayList<String>) {
    }
    override fun onGranted() {
        @Suppress("MissingPermission")
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            activity.googleMap?.isMyLocationEnabled = true
            activity.googleMap?.uiSettings?.isMyLocationButtonEnabled = true
            // The callback enables the layer again only when a location was obtained. A null
            // location leaves the state set above as it is.
            MapPermissionRequester.requestLocation(activity) { result ->
                val location = result.location
                if (location != null) {
                    activity.googleMap?.isMyLocationEnabled = true
                    activity.googleMap?.uiSettings?.isMyLocationButtonEnabled = true
                }
            }
        }
        // This and the next two steps run even when the permission check above fails.
        activity.googleMap?.uiSettings?.setAllGesturesEnabled(true)
        // Each time the camera stops moving, its centre is copied into lastLatLng.
        activity.googleMap?.setOnCameraIdleListener(com.google.android.gms.maps.GoogleMap.OnCameraIdleListener { activity.googleMap?.cameraPosition?.target?.let { activity.lastLatLng = it } })
        activity.pendingLocation?.let { activity.showLocation(it) }
    }
}
