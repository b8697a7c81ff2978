/*
 * Receives the outcomes and steps of a permission request, including cancellation.
 */
package app.qrscan.presenter

interface PermissionCallback {
    fun onPermissionGranted()
    fun onPermissionDenied()
    fun onRationaleShown()
    fun onPermissionRequested()

    fun onCancel()
}
