/*
 * Rebuilds a ScanFragment's history list from the given entities, unless a one-time skip flag is
 * set or a language change routes to type filtering. The rebuilt list goes either to the saved
 * search or to the adapter and empty-state views on the main thread, and then the loading layout
 * is hidden.
 */
package app.history

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.HistoryModel
import app.dialogs.*

class ScanListLoadJob(
    private val fragment: ScanFragment,
    private val items: List<ScanDataEntity?>,
) {

    suspend fun run() {
        // A set skipNextReload is used up here: this call only resets it, and the next call
        // reloads.
        if (skipNextReload) {
            skipNextReload = false
        } else if (AppState.languageChanged) {
            val query = PrefsStore.getInstance(fragment.appContext).getString("selected_lang")
            fragment.filterByType(query)
        } else {
            fragment.scanDataList.clear()
            for (item in fragment.addHeaders(items)) {
                // Every entry returned by addHeaders needs a non-null sqlDate, because the !!
                // throws otherwise.
                fragment.scanDataList.add(HistoryModel(item, null, item?.sqlDate!!))
            }

            val searchText = PrefsStore.getInstance(fragment.appContext)
                .getString("search_text")
            // An empty saved search text falls through to showing the full list.
            if (AppState.searchActive && searchText != "") {
                fragment.searchData(searchText)
            } else {
                withContext(Dispatchers.Main) {
                    fragment.adapter4?.updateItems(fragment.scanDataList)
                    if (fragment.noItemsText != null) {
                        fragment.noItemsText?.text = fragment.appContext?.getString(R.string.no_history_found)
                    }
                    fragment.noItemsText?.visibility = if (fragment.scanDataList.isEmpty()) View.VISIBLE else View.GONE
                    fragment.moveToScanButton?.visibility = if (fragment.scanDataList.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            withContext(Dispatchers.Main) {
                fragment.loadingLayout?.visibility = View.GONE
            }
        }
    }
}
