/*
 * Permission result callback that starts scanning on the fragment only when access is granted.
 */
package app.listeners

import app.history.AdHostFragment

class QrCodePermissionCallback(private val activity: AdHostFragment) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            activity.startScanning()
        }
    }
}
