package app.history

import app.dialogs.flagW
import app.dialogs.pendingCallback

/**
 * Calls [pendingCallback] with [flagW], if a callback is set.
 */
class DelayedCallbackRunnable() : Runnable {
    override fun run() {
        // Reads pendingCallback and flagW when run; a null callback is skipped.
        pendingCallback?.invoke(flagW)
    }
}
