/*
 * Resets the history screen's search, selection and toolbar state whenever the user swipes to
 * another tab of a ViewPager2. The listener works on the host HistoryBaseFragment and on one of
 * its three child fragments: all (position 0), create (1) or favourites (2). It also works on the
 * shared flags in AppState. It first snapshots which search mode was open and then clears the
 * flags at once. For the selected tab it launches a coroutine that drops the selection and
 * restores that tab's list, either by re-running the saved filter or by showing the full list. The
 * toolbar is restored to its default look synchronously, without waiting for that coroutine.
 */
package app.history

import android.view.View
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.PrefsStore

/**
 * Holds the host fragment, whose toolbar views, prefs and child fragments are all read and changed
 * from the callback.
 */
class HistoryPageChangeListener(val fragment: HistoryBaseFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {

        // Records the new page index on the host, so other host code can tell which tab is active.
        fragment.currentTab = position

        AppState.isSearchBarOpen = false
        AppState.isSelectionBarOpen = false
        // These snapshots matter because the coroutines below may run after the AppState flags are
        // set to false near the end of this method. Reading AppState inside them could then always
        // see false, and a search left open on the previous visit would never be undone.
        val scanSearchActive = AppState.isScanSearchActive
        val createSearchActive = AppState.isCreateSearchActive
        val favSearchActive = AppState.isFavSearchActive
        // --- Reset search modes for all tabs ---
        when (position) {

            // --- All Tab ---
            0 -> {

                // The options button is shown on the all and create tabs and hidden on the
                // favourites tab.
                fragment.optionsBtn.isVisible = true

                // Close search and selection modes
                CoroutineScope(Dispatchers.IO).launch {
                    // The coroutine starts on IO, but the list and adapter work is switched to
                    // Main, since it touches views and adapter data. If allFragment is null, this
                    // block does nothing.
                    withContext(Dispatchers.Main) {
                    fragment.allFragment?.let {
                        it.adapter4?.selectionEnabled = false

                        // Selections are cleared only when filteredList holds items. When it is
                        // null or empty, the isSelected flags on scanDataList are left unchanged.
                        if (!it.filteredList.isNullOrEmpty()) {

                            it.filteredList?.clear()

                            it.adapter4?.filteredItems?.clear()

                            // This loop needs scanDataList to be non-null. It clears the
                            // isSelected mark on every scan entry, so rows do not show as checked
                            // when the tab is shown again.
                            for (i in 0..<it.scanDataList!!.size) {
                                if (it.scanDataList?.get(i)?.scanData?.isSelected == true) {
                                    it.scanDataList?.get(i)?.scanData?.isSelected = false
                                }
                            }
                        }
                    }
                    }
                    // This branch runs when a search was open on this tab. The branch closes that
                    // search and forgets its query before showing the list again.
                    if (scanSearchActive) {
                        AppState.isScanSearchActive = false
                        AppState.scanSearchQueryEntered = false
                        // Clears the stored search text, so the search field starts empty next
                        // time.
                        fragment.prefs?.putString2("search_text", "")

                        // When a filter is active, the list is rebuilt from the filter value saved
                        // under "selected_lang" and not from the full data. This keeps the filter
                        // in force after the search is dropped.
                        if(AppState.isFilterApplied){
                            fragment.allFragment?.filterByType(
                                PrefsStore.getInstance(fragment.appContext)
                                    .getString("selected_lang")
                            )
                        }
                        else{
                            withContext(Dispatchers.Main) {

                                // With no filter, the adapter gets the whole scanDataList again,
                                // which must be non-null here.
                                fragment.allFragment?.adapter4?.updateItems(
                                    fragment.allFragment?.scanDataList!!
                                )

                                if (fragment.allFragment?.scanDataList?.isEmpty() == true) {
                                    fragment.allFragment?.noItemsText?.isVisible = true
                                    fragment.allFragment?.noItemsText?.text = fragment.appContext?.getString(R.string.no_history_found)
                                    // This branch is reached only when the list is empty, so the
                                    // scan shortcut is always made visible here.
                                    fragment.allFragment?.moveToScanButton?.isVisible = fragment.allFragment?.scanDataList?.isEmpty()!!
                                }else{
                                    fragment.allFragment?.noItemsText?.isVisible = false
                                    fragment.allFragment?.moveToScanButton?.isVisible = false
                                }
                            }
                        }

                    } else {
                        // No search was open on this tab. The list is still refreshed, so
                        // selection changes show up, and it follows the same filtered or full path
                        // as above.
                        if(AppState.isFilterApplied){
                            fragment.allFragment?.filterByType(
                                PrefsStore.getInstance(fragment.requireContext())
                                    .getString("selected_lang")
                            )
                        }
                        else{
                            // Both query-entered flags are also cleared synchronously at the end
                            // of onPageSelected. Clearing them here covers the case where the
                            // coroutine runs after that point.
                            AppState.scanSearchQueryEntered = false
                            AppState.createSearchQueryEntered = false

                            withContext(Dispatchers.Main) {

                                fragment.allFragment?.adapter4?.updateItems(
                                    fragment.allFragment!!.scanDataList!!
                                )

                                if (fragment.allFragment?.scanDataList?.isEmpty() == true) {
                                    fragment.allFragment?.noItemsText?.isVisible = true
                                    fragment.allFragment?.noItemsText?.text = fragment.appContext?.getString(R.string.no_history_found)
                                    fragment.allFragment?.moveToScanButton?.isVisible = fragment.allFragment?.scanDataList?.isEmpty()!!
                                }else{
                                    fragment.allFragment?.noItemsText?.isVisible = false
                                    fragment.allFragment?.moveToScanButton?.isVisible = false
                                }
                            }
                        }
                    }
                }
            }

            // --- Create Tab ---
            1 -> {

                // The analytics event is logged only when the host has a mainActivity. The all tab
                // logs no event.
                fragment.mainActivity?.let {
                    AnalyticsLogger.logEvent(it, "history_create_tab_opened", false)
                }

                fragment.optionsBtn.isVisible = true

                // Close search and selection modes
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                    fragment.csvFragment?.let {
                        it.adapter2?.selectionEnabled = false

                        // In the create tab, pendingItems acts as the selection list that gates
                        // the reset, and allItems is the source data.
                        if (!it.pendingItems.isNullOrEmpty()) {

                            it.pendingItems?.clear()

                            it.adapter2?.filteredItems?.clear()

                            // Needs allItems to be non-null. It unmarks each generated entry so no
                            // row stays checked.
                            for (i in 0..<it.allItems!!.size) {
                                if (it.allItems?.get(i)?.generateData?.isSelected == true) {
                                    it.allItems?.get(i)?.generateData?.isSelected = false
                                }
                            }
                        }
                    }
                    }

                    // This is the create-tab version of the search reset. It clears the
                    // create-search flags and the stored search text.
                    if (createSearchActive) {
                        AppState.isCreateSearchActive = false
                        AppState.createSearchQueryEntered = false
                        fragment.prefs?.putString2("search_text", "")

                        if(AppState.isFilterApplied){
                            // Here the filter is applied through filterOutData, whereas the all
                            // and favourites tabs use filterByType.
                            fragment.csvFragment?.filterOutData(
                                PrefsStore.getInstance(fragment.appContext)
                                    .getString("selected_lang")
                            )
                        }
                        else{
                            withContext(Dispatchers.Main) {
                                fragment.csvFragment?.adapter2?.updateItems(
                                    fragment.csvFragment!!.allItems!!
                                )

                                // Empty create history shows the no-history text and a card that
                                // leads to creating a code. Items present hide both.
                                if (fragment.csvFragment?.allItems?.isEmpty() == true) {
                                    fragment.csvFragment?.noItemsText?.isVisible = true
                                    fragment.csvFragment?.noItemsText?.text = fragment.appContext?.getString(R.string.no_history_found)
                                    fragment.csvFragment?.moveToCreateCard?.isVisible = fragment.csvFragment?.allItems?.isEmpty()!!
                                }else{
                                    fragment.csvFragment?.noItemsText?.isVisible = false
                                    fragment.csvFragment?.moveToCreateCard?.isVisible = false
                                }
                            }
                        }

                    } else {
                        if(AppState.isFilterApplied){
                            fragment.csvFragment?.filterOutData(
                                PrefsStore.getInstance(fragment.requireContext())
                                    .getString("selected_lang")
                            )
                        }
                        else{
                            AppState.scanSearchQueryEntered = false
                            AppState.createSearchQueryEntered = false

                            withContext(Dispatchers.Main) {
                                fragment.csvFragment?.adapter2?.updateItems(
                                    fragment.csvFragment!!.allItems!!
                                )

                                if (fragment.csvFragment?.allItems?.isEmpty() == true) {
                                    fragment.csvFragment?.noItemsText?.isVisible = true
                                    fragment.csvFragment?.noItemsText?.text = fragment.appContext?.getString(R.string.no_history_found)
                                    fragment.csvFragment?.moveToCreateCard?.isVisible = fragment.csvFragment?.allItems?.isEmpty()!!
                                }else{
                                    fragment.csvFragment?.noItemsText?.isVisible = false
                                    fragment.csvFragment?.moveToCreateCard?.isVisible = false
                                }
                            }
                        }
                    }
                }

            }

            // --- Favourite Tab ---
            2 -> {

                fragment.mainActivity?.let {
                    AnalyticsLogger.logEvent(it, "history_fav_tab_opened", false)
                }

                // The favourites tab hides the options button.
                fragment.optionsBtn.isVisible = false

                // Close search and selection modes
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                    fragment.textFragment?.let {
                        it.adapter3?.selectionEnabled = false
                        // In the favourites tab, allItems is the list that gets cleared, and
                        // favouriteItems is the source whose isSelected marks are reset.
                        if (!it.allItems.isNullOrEmpty()) {

                            it.allItems?.clear()

                            it.adapter3?.filteredItems?.clear()

                            for (i in 0..<it.favouriteItems!!.size) {
                                if (it.favouriteItems?.get(i)?.scanData?.isSelected == true) {
                                    it.favouriteItems?.get(i)?.scanData?.isSelected = false
                                }
                            }
                        }
                    }
                    }

                    // Closing the favourites search clears only isFavSearchActive. The
                    // query-entered flags are left to the reset at the end of the method.
                    if (favSearchActive) {
                        AppState.isFavSearchActive = false
                        fragment.prefs?.putString2("search_text", "")
                        if(AppState.isFilterApplied){
                            fragment.textFragment?.filterByType(
                                PrefsStore.getInstance(fragment.appContext)
                                    .getString("selected_lang")
                            )
                        }
                        else{
                            withContext(Dispatchers.Main) {
                                fragment.textFragment?.adapter3?.updateItems(
                                    fragment.textFragment!!.favouriteItems!!
                                )

                                // The favourites tab has only the empty-state text and no shortcut
                                // button.
                                if (fragment.textFragment?.favouriteItems?.isEmpty() == true) {
                                    fragment.textFragment?.noItemsText?.isVisible = true
                                    fragment.textFragment?.noItemsText?.text = fragment.appContext?.getString(R.string.no_history_found)
                                }else{
                                    fragment.textFragment?.noItemsText?.isVisible = false
                                }
                            }
                        }

                    } else {
                        if(AppState.isFilterApplied){
                            fragment.textFragment?.filterByType(
                                PrefsStore.getInstance(fragment.requireContext())
                                    .getString("selected_lang")
                            )
                        }
                        else{
                            // Only the scan and create query-entered flags exist, so these are the
                            // ones cleared on the favourites tab as well.
                            AppState.scanSearchQueryEntered = false
                            AppState.createSearchQueryEntered = false


                            withContext(Dispatchers.Main) {
                                fragment.textFragment?.adapter3?.updateItems(
                                    fragment.textFragment!!.favouriteItems!!
                                )

                                if (fragment.textFragment?.favouriteItems?.isEmpty() == true) {
                                    fragment.textFragment?.noItemsText?.isVisible = true
                                    fragment.textFragment?.noItemsText?.text = fragment.appContext?.getString(R.string.no_history_found)
                                }else{
                                    fragment.textFragment?.noItemsText?.isVisible = false
                                }
                            }
                        }
                    }
                }

            }
        }

        // Reset global flags
        AppState.isScanSearchActive = false
        // All search flags are cleared for every tab, whatever was open before. This is why the
        // snapshots taken at the top are needed.
        AppState.isCreateSearchActive = false
        AppState.isFavSearchActive = false
        AppState.scanSearchQueryEntered = false
        AppState.createSearchQueryEntered = false

        // Reset toolbar
        fragment.titleTxt.visibility = View.VISIBLE
        // Puts the toolbar back in browse mode. The title, filter and search controls are shown,
        // and the cancel, search field, counter, delete and select-all controls are hidden.
        fragment.cancelBtn.visibility = View.GONE
        fragment.searchLayout.visibility = View.GONE
        fragment.filterBtn.visibility = View.VISIBLE
        fragment.selectedCounterTxt.visibility = View.GONE
        fragment.deleteBtn.visibility = View.GONE
        fragment.selectUnSelectBtn.visibility = View.GONE
        fragment.searchBtn.visibility = View.VISIBLE
        fragment.filterBtn.isVisible = true
        // The title goes back to the history label, which replaces any selection count shown
        // before.
        fragment.titleTxt.text = fragment.appContext?.getString(R.string.history)

        // Hides the soft keyboard that a search field may have left open, using the title view as
        // the anchor.
        fragment.hideKeyboard(fragment.titleTxt)
    }
}
