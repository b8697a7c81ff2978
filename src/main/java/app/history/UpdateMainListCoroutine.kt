/*
 * Refreshes the history page that is currently shown. Pro users get the page filtered by the
 * stored selected_lang string; everyone else gets it reloaded from the database.
 */
package app.history

import app.dialogs.AppState
import app.dialogs.PrefsStore

internal fun HistoryBaseFragment.updateMainList(){
    // Pages 0, 1 and 2 map to the all, CSV and text fragments. A null pager, any other index or a
    // null fragment does nothing.
    when(viewPager?.currentItem){
        0-> if (AppState.isPro) {
            allFragment?.let {
                val language = PrefsStore.getInstance(mContext)
                    .getString("selected_lang")
                it.filterByType(language)
            }
        } else {
            allFragment?.loadDataFromDb()
        }
        1-> if (AppState.isPro) {
            csvFragment?.let {
                val language = PrefsStore.getInstance(mContext)
                    .getString("selected_lang")
                it.filterOutData(language)
            }
        } else {
            csvFragment?.getDataFromDb()
        }
        2->if (AppState.isPro) {
            textFragment?.let {
                val language = PrefsStore.getInstance(mContext)
                    .getString("selected_lang")
                it.filterByType(language)
            }
        } else {
            textFragment?.getDataFromDb()
        }
    }
}
