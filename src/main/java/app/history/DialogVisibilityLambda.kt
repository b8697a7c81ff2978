package app.history

import android.view.View
import android.util.Log

/** Callback taking a Boolean result; hides the progress view or applies the pending text and closes the dialog. */
class DialogVisibilityLambda(private val fragment: ScannedBarcodeInfoFragment) : (Boolean) -> Unit {

    override operator fun invoke(show: Boolean) {
        // True marks the dialog shown and hides progress.
        if (show) {
            fragment.dialogShown = true
            fragment.progressView?.visibility = View.GONE
            return
        }
        // False with no pending text does nothing.
        val text = fragment.pendingText
        if (text != null) {
            fragment.applyScanText(text)
            // A dismiss failure is only logged, and the text is already applied.
            try {
                fragment.resultDialog?.dismiss()
            } catch (e: Exception) {
                Log.e("TAG", "getBundle: " + e.message)
            }
        }
    }
}
