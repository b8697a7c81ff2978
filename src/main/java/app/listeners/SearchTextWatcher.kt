/*
 * Filters GenerateInfoActivity's app list as the user types. After each edit, the trimmed,
 * lowercased query is matched as a substring of each lowercased app name, and the matches replace
 * the adapter's items. Clearing the field restores originalAppsList and hides the clear icon and
 * the no-result text.
 */
package app.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.model.AppInfo
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class SearchTextWatcher(val host: GenerateInfoActivity) :
    TextWatcher {

    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int, count: Int, after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int, before: Int, count: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable) {
        // trim { it <= ' ' } drops spaces and control characters at both ends, so a field holding
        // only "  " counts as empty and brings back the full list.
        if (editable.toString().trim { it <= ' ' }.isNotEmpty()) {
            host.clearSearchIcon?.visibility = View.VISIBLE
            // filteredAppsList is rebuilt from scratch on every edit; for example, the query "Cam"
            // keeps "Camera" and "My camera" but drops "Clock".
            host.filteredAppsList.clear()
            if (host.originalAppsList.isNotEmpty()) {
                var i = 0
                val size = host.originalAppsList.size
                while (i < size) {
                    val model: AppInfo = host.originalAppsList[i] as AppInfo
                    val title = model.appName.lowercase()
                    if (title.contains(editable.toString().trim { it <= ' ' }.lowercase())) {
                        host.filteredAppsList.add(model)
                    }
                    i++
                }
                // With no adapter the filtered list is still rebuilt but nothing is shown, and
                // with an empty originalAppsList the adapter is not touched at all.
                if (host.appsAdapter != null) {
                    host.noResultText?.text = host.getText(R.string.no_result_found)
                    host.noResultText?.visibility =
                        if (host.filteredAppsList.isEmpty()) View.VISIBLE else View.GONE
                    host.appsAdapter?.setItems(host.filteredAppsList)
                    host.appsAdapter?.notifyDataSetChanged()
                }
            }
        } else {
            host.clearSearchIcon?.visibility = View.GONE
            host.noResultText?.visibility = View.GONE
            host.appsAdapter?.setItems(host.originalAppsList)
            host.appsAdapter?.notifyDataSetChanged()
        }
    }
}
