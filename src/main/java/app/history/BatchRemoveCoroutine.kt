/*
 * Removes one scanned entry from the shared scan list and from the fragment's lists, then
 * refreshes the visible list on the main thread. An entry with a scan record is matched by
 * scannedId. An entry without one is removed by position. When a search is active, the filtered
 * list is rebuilt from the remaining items using the saved search text. The list changes run on
 * the caller's dispatcher, and only the view updates switch to Dispatchers.Main.
 */
package app.history

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.HistoryModel
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.scanList

suspend fun batchRemove(entry: HistoryModel?, fragment: BatchScanningResultFragment, position: Int) {
    // A null entry leaves every list and view unchanged.
    if (entry == null) return
    val scanned = entry.scanDataModel
    if (scanned != null) {
        val t = scanList.find { it.scannedId == scanned.scannedId }
        scanList.remove(t)

        // In this branch, allItems is searched by id, and position is applied only to
        // filteredItems.
        val match = fragment.allItems.find { it.scanDataModel?.scannedId == entry.scanDataModel?.scannedId }


        fragment.allItems.remove(match)

        if (fragment.filteredItems.isNotEmpty()) {
            fragment.filteredItems.removeAt(position)
        }


        // While a search is active, rebuild the filtered list from the remaining items
        if (AppState.isSearchActive) {
            // The query comes from preferences, not from the view. Matching is a case-insensitive
            // substring test in the default locale, so the query "ABC" matches the code "xabcx".
            val query = PrefsStore.getInstance(fragment.mContext).getString("search_text")

            // Clearing before the loop means the result holds only the matches among what remains
            // after the removal above.
            fragment.filteredItems.clear()
            for (j in 0 until fragment.allItems.size) {
                if (fragment.allItems[j].scanDataModel?.scannedCode?.lowercase(Locale.getDefault())
                        ?.contains(query.lowercase(Locale.getDefault())) == true
                ) {
                    // Each copy carries the scan record and its sqlDate, and the second
                    // constructor argument is null.
                    fragment.filteredItems.add(
                        HistoryModel(
                            fragment.allItems[j].scanDataModel,
                            null,
                            sqlDate = fragment.allItems[j].scanDataModel!!.sqlDate
                        )
                    )
                }
            }

            withContext(Dispatchers.Main) {
                fragment.noItemsText?.text =
                    fragment.getString(R.string.no_result_found)
                fragment.noItemsText?.visibility =
                    if (fragment.filteredItems.isEmpty()) View.VISIBLE else View.GONE
                fragment.adapter?.updateItems(fragment.filteredItems)
            }


        }
        else {
            withContext(Dispatchers.Main) {
                fragment.noItemsText?.text =
                    fragment.getString(R.string.no_result_found)
                fragment.noItemsText?.visibility =
                    if (fragment.allItems.isEmpty()) View.VISIBLE else View.GONE
                fragment.adapter?.updateItems(fragment.allItems)
                // The count is taken from scanList after the removal.
                fragment.totalItemsText?.text =
                    "${scanList.size} ${fragment.getString(R.string.msg_sbc_results)}"

            }
        }



    } else {
        // Without a scan record, the entry is located by position in allItems. A position at or
        // past the end removes nothing from either list.
        val deletedItem: ScanDataEntity? = if (position < fragment.allItems.size) {
            fragment.allItems[position].scanDataModel
        } else {
            null
        }
        if (position < fragment.allItems.size) fragment.allItems.removeAt(position)
        deletedItem?.let { scanList.remove(it) }

        withContext(Dispatchers.Main) {
            fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
            fragment.noItemsText?.visibility =
                if (fragment.allItems.isEmpty()) View.VISIBLE else View.GONE
            fragment.adapter?.updateItems(fragment.allItems)
            fragment.totalItemsText?.text =
                "${scanList.size} ${fragment.getString(R.string.msg_sbc_results)}"

        }
    }
}
