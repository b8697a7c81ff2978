/*
 * Drives history search from the search box. Non-blank text turns on the global search flags,
 * shows the cancel icon and applies the filter. Blank text clears the stored search text and the
 * flags, reloads the main list on IO and hides the icon.
 */
package app.history

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialogs.AppState
import app.dialogs.PrefsStore

class SearchTextWatcher2(
    private val fragment: HistoryBaseFragment

) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        // Whitespace-only text counts as empty, but non-blank text is passed to applySearch
        // untrimmed.
        if (editable.toString().trim().isNotEmpty()) {
            fragment.requireView().findViewById<AppCompatImageView>(R.id.cancelSearch).visibility = View.VISIBLE
            AppState.isSearchTextActive = true
            AppState.isSearchActive = true
            fragment.applySearch(editable.toString())
            return
        }
        PrefsStore.getInstance(fragment.appContext)
            .putString2("search_text", "")
        AppState.isSearchTextActive = false
        AppState.isSearchActive = false
        // The reload runs in a new IO scope that is not awaited, so the icon is hidden without
        // waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            fragment.updateMainList()
        }
        fragment.requireView().findViewById<AppCompatImageView>(R.id.cancelSearch).
        visibility = View.GONE
    }
}
