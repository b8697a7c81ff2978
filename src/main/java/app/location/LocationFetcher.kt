package app.location

import android.Manifest
import android.app.Activity
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

/**
 * Asks for the location permissions the map's my-location layer needs and hands the outcome to
 * handler (granted at once when both are already held).
 */
object LocationFetcher {
    fun requestLocation(activity: Activity, handler: PermissionHandler) {
        Permissions.check(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            null,
            null,
            handler
        )
    }
}
