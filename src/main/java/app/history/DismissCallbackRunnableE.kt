/*
 * Invokes the shared dismissCallback with true; does nothing when it is null.
 */
package app.history

import app.dialogs.dismissCallback

class DismissCallbackRunnableE : Runnable {
    override fun run() {
        dismissCallback?.invoke(true)
    }
}
