package app.listeners

import app.location.MapPermissionResult
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

/**
 * Turns on the map's my-location layer and button once the result holds a value.
 */
class MapLocationResultHandler(private val activity: GenerateInfoActivity) : (MapPermissionResult) -> Unit {
    override fun invoke(result: MapPermissionResult) {

        // A null value changes nothing, and a null googleMap skips both settings without error.
        if (result.value != null) {
            activity.googleMap?.isMyLocationEnabled = true
            activity.googleMap?.uiSettings?.isMyLocationButtonEnabled = true
        }
    }
}
