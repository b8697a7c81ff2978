/*
 * Ignores its Boolean. Only while the shared clearPending flag is set does it empty the host's ad
 * items, hide its views and clear AppState.isLoading.
 */
package app.history

import android.view.View
import app.dialogs.AppState
import app.dialogs.clearPending

class ClearOnResultCallback(
    private val container: AdHostFragment
) : (Boolean) -> Unit {
    override fun invoke(proceed: Boolean) {
        if (clearPending) {
            container.adItems.clear()
            container.placeholderView?.visibility = View.GONE
            // Resetting the flag makes later calls do nothing until the flag is set again.
            clearPending = false
            container.adImage?.visibility = View.GONE
            AppState.isLoading.set(false)
        }
    }
}
