package app.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager

/** The device's last known location, or null when there is none (value = location). */
class MapPermissionResult(val value: Location?) {
    val location: Location? get() = value
}

/**
 * Reads the last known location from the platform location providers (the caller holds the
 * location permissions) and hands it to callback.
 */
object MapPermissionRequester {
    @SuppressLint("MissingPermission")
    fun requestLocation(activity: Activity, callback: (MapPermissionResult) -> Unit) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val location = manager?.getProviders(true)?.mapNotNull { manager.getLastKnownLocation(it) }
            ?.maxByOrNull { it.time }
        callback(MapPermissionResult(location))
    }
}
