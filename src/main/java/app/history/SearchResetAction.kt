/*
 * Puts the batch result fragment back to its plain list state: it leaves search mode, turns
 * selection off, reloads the items and hides the keyboard.
 */
package app.history

import android.view.View
import app.dialogs.AppState
import app.dialogs.PrefsStore

class SearchResetAction(
    private val fragment: BatchScanningResultFragment
) : () -> Unit {

    override fun invoke() {
        // The stored search text and the cancel button change only when search mode is active, but
        // exitSearchMode runs in every case.
        if (AppState.isSearchMode) {
            PrefsStore.getInstance(fragment.context)
                .putString2("search_text", "")

            fragment.cancelSearchBtn?.visibility = View.GONE
        }
        fragment.exitSearchMode()

        if (AppState.isSelectionMode) {
            AppState.isSelectionMode = false
            fragment.adapter?.selectionEnabled = false
            AppState.isSelectionPending = false
        }

        fragment.reloadItems()
        fragment.hideKeyboard(fragment.getBackSearchBtn())
    }
}
