/*
 * Observes the list of generated-code entities and rebuilds CreateFragment's list from it. A
 * one-shot skip flag can make it ignore one emission. With a language filter on, it hands off to
 * filterOutData. Otherwise it adds date headers, wraps each entity in a HistoryModel, and then
 * either runs the saved search or shows the full list with its empty-state views.
 */
package app.history

import android.view.View
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.skipNextHistoryUpdate
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity

class HistoryListUpdater2(val historyFragment: CreateFragment) :
    (List<GenerateDataEntity?>) -> Unit {
    override fun invoke(data: List<GenerateDataEntity?>) {
        // skipNextHistoryUpdate drops exactly one emission: the list is left unchanged and the
        // flag is cleared for the next one.
        if (!skipNextHistoryUpdate) {
            if (AppState.isLanguageFilterOn) {
                val selectedLang =
                    PrefsStore.getInstance(historyFragment.appContext).getString("selected_lang")
                historyFragment.filterOutData(selectedLang)
            } else {
                historyFragment.allItems.clear()
                // The adapter is built from this header-expanded list, not from the raw data list.
                val entities = historyFragment.addDateHeaders(data)

                val length = entities.size
                var index = 0
                // Each entry is wrapped with a null scan part and its sqlDate. Every entry must be
                // non-null and have a non-null sqlDate, or the assertion below throws.
                while (index < length) {
                    historyFragment.allItems.add(
                        HistoryModel(
                            null,
                            entities[index],
                            entities[index]?.sqlDate!!
                        )
                    )
                    ++index
                }
                val query =
                    PrefsStore.getInstance(historyFragment.appContext).getString("search_text")
                // A search is applied only when searching is enabled and the saved query is not
                // empty. An empty query shows the full list.
                if (AppState.isSearchEnabled && query != "")
                    historyFragment.searchData(query)
                else {
                    historyFragment.adapter2?.updateItems(historyFragment.allItems)
                    historyFragment.noItemsText?.text =
                        historyFragment.getString(R.string.no_history_found)
                    // With zero items, the no-history text and the move-to-create card are both
                    // shown. Otherwise both are hidden.
                    historyFragment.noItemsText?.visibility =
                        if (historyFragment.allItems.isEmpty()) View.VISIBLE else View.GONE
                    historyFragment.moveToCreateCard?.visibility =
                        if (!historyFragment.allItems.isEmpty()) View.GONE else View.VISIBLE
                }
            }

            // The loading layout is hidden after either the filter path or the list path, but not
            // when this emission was skipped.
            historyFragment.loadingLayout?.visibility = View.GONE

        } else
            skipNextHistoryUpdate = false
    }

}
