/*
 * Sets up the location map once it is ready: stores the map on GenerateInfoActivity and shows its
 * layout. When both location permissions are granted, it turns on the my-location layer and asks
 * LocationFetcher for a fix; otherwise it requests the permissions with rationale and settings
 * dialogs. In both cases the map then records its centre into lastLatLng whenever the camera
 * stops, and moves to a previously saved position.
 */
package app.listeners

import android.Manifest
import android.content.pm.PackageManager
import android.view.View

import androidx.core.content.ContextCompat

import app.location.LocationFetcher

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

internal class LocationMapReadyCallback(
    private val activity: GenerateInfoActivity
) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        val a = activity

        a.googleMap = googleMap
        a.mapLayout?.visibility = View.VISIBLE
        a.googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL

        val fine = ContextCompat.checkSelfPermission(
            a, Manifest.permission.ACCESS_FINE_LOCATION
        )
        val coarse = ContextCompat.checkSelfPermission(
            a, Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // Both fine and coarse location must be granted; either one missing takes the permission
        // path.
        if (fine == PackageManager.PERMISSION_GRANTED &&
            coarse == PackageManager.PERMISSION_GRANTED
        ) {
            a.googleMap?.isMyLocationEnabled = true
            a.googleMap?.uiSettings?.isMyLocationButtonEnabled = true
            // The same GenerateInfoLocationCallback type receives the fetched location here and
            // the permission outcome in the else branch.
            LocationFetcher.requestLocation(a, GenerateInfoLocationCallback(a))
            a.googleMap?.uiSettings?.setAllGesturesEnabled(true)
            a.googleMap?.setOnCameraIdleListener(
                GoogleMap.OnCameraIdleListener {
                    a.googleMap?.cameraPosition?.target?.let { center ->
                        a.lastLatLng = center
                    }
                }
            )
            // With no saved position, the camera is left where the map starts.
            a.lastLatLng?.let { last ->
                a.moveCamera(last)
            }
        } else {
            val perms = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val builder = com.nabinbhandari.android.permissions.Permissions.Options()
            builder.setRationaleDialogTitle(a.getString(R.string.permissions_required))
            builder.setSettingsDialogTitle(a.getString(R.string.permissions_required))
            builder.setSettingsDialogMessage(a.getString(R.string.settings_dialog_message))
            com.nabinbhandari.android.permissions.Permissions.check(
                a,
                perms,
                a.getString(R.string.rationaleLocation),
                builder,
                GenerateInfoLocationCallback(a)
            )
        }

        // Runs after either branch, so the map pans and records its centre even without
        // permission; in the granted branch this repeats the setup above, and the new idle
        // listener replaces the earlier one.
        a.googleMap?.uiSettings?.setAllGesturesEnabled(true)
        a.googleMap?.setOnCameraIdleListener(
            GoogleMap.OnCameraIdleListener {
                a.googleMap?.cameraPosition?.target?.let { center ->
                    a.lastLatLng = center
                }
            }
        )
        a.lastLatLng?.let { last ->
            a.moveCamera(last)
        }

    }
}
