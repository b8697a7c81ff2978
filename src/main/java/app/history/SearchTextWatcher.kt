/*
 * Drives a batch result fragment's search from its text box: text is stored under "search_text",
 * then the list is filtered or reloaded and the cancel button shown or hidden.
 */
package app.history

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.dialogs.PrefsStore

class SearchTextWatcher(private val fragment: BatchScanningResultFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Whitespace-only input counts as empty, so it clears the search instead of filtering.
        if (s.toString().trim().length > 0) {
            fragment.cancelSearchBtn?.visibility = View.VISIBLE

            PrefsStore.getInstance(fragment.mContext).putString2(
                    "search_text",
                    s.toString()
            )
            // The filter reads back the untrimmed text just stored, not the trimmed value tested
            // above.
            fragment.filterItems(PrefsStore.getInstance(fragment.mContext).getString("search_text"))
        } else {
            // The stored text is cleared before reloading, so the saved search matches the empty
            // box.
            PrefsStore.getInstance(fragment.mContext).putString2(
                    "search_text",
                    ""
            )
            fragment.reloadItems()
            fragment.cancelSearchBtn?.visibility = View.GONE
        }
    }
}
