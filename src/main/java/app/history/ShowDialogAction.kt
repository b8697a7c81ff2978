/*
 * Runs as a click action that checks the click rate, the context, the camera permission and
 * whether an ad is already showing. If all pass, it marks an ad as shown and opens a new barcode
 * dialog wired to a BarcodeScanListener for the fragment.
 */
package app.history

import app.dialogs.AppState
import app.dialogs.CustomBarcodeDialog
import app.dialogs.adResultCallback
import app.dialogs.canClickNow
import app.dialogs.hasCameraPermission

class ShowDialogAction(private val fragment: AdHostFragment) :
    (() -> Unit) {

    override fun invoke() {
        if (!canClickNow()) return
        val ctx = fragment.hostContext ?: return
        if (!ctx.hasCameraPermission()) return

        if (AppState.adShowing.get()) return

        adResultCallback?.invoke(true)
        AppState.adShownFlag.set(true)
        fragment.adShown = true
        fragment.hostContext?.let { context ->
            try {
                if (fragment.dialog?.isShowing == true) {
                    fragment.dialog?.dismiss()
                }
            } catch (_: Exception) { }

            val barcodeV2 = CustomBarcodeDialog(context, BarcodeScanListener(fragment))
            // The dialog is stored on the fragment before it is shown, so a later invocation can
            // dismiss it.
            fragment.dialog = barcodeV2
            barcodeV2.show()
        }
    }
}
