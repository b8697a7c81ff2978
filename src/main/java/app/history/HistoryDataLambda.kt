/*
 * Receives a fresh list of scan records and refreshes the favourite fragment from it, unless a
 * pending skip takes the update. With the search flag set, it only reapplies the stored type
 * filter. Otherwise it rebuilds favouriteItems with date headers, then either reruns the stored
 * search or shows the full list, and hides the loading layout either way.
 */
package app.history

import android.view.View
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.skipNextLoad
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity

class HistoryDataLambda(private val fragment: FavouriteFragment) : (List<ScanDataEntity>) -> Unit {

    override fun invoke(data: List<ScanDataEntity>) {
        // A pending skip consumes this update and is then cleared
        if (skipNextLoad) {
            skipNextLoad = false
            return
        }

        val prefs = PrefsStore.getInstance(fragment.appContext)
        if (AppState.useSearchFlag) {

            // In this branch the incoming list is not used, and favouriteItems and the loading
            // layout are left as they were.
            fragment.filterByType(prefs.getString("selected_lang"))
        } else {
            fragment.favouriteItems.clear()
            fragment.addDateHeaders(data).forEach { item ->
                fragment.favouriteItems.add(HistoryModel(item, null, item?.sqlDate!!))
            }

            var search_text = prefs.getString("search_text")
            if (AppState.searchActive && search_text != "") {
                fragment.searchData(search_text)
            } else {
                fragment.adapter3?.updateItems(fragment.favouriteItems)
                fragment.noItemsText?.text = fragment.getString(R.string.no_history_found)
                fragment.noItemsText?.visibility = if (fragment.favouriteItems.isEmpty()) View.VISIBLE else View.GONE

            }

            fragment.loadingLayout?.visibility = View.GONE
        }
    }
}
