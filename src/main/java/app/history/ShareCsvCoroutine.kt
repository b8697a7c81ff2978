/*
 * Suspending export of the generated fragment's item list. If that list is empty, it shows a
 * no_history toast on the main thread and stops. Otherwise it copies allItems, logs an analytics
 * event and calls exportHistoryToFile. Back on the main thread, it clears the pending and filtered
 * items, deselects every item, refreshes adapter2, restores the normal view and dismisses the
 * dialog.
 */
package app.history

import android.widget.Toast
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialogs.AnalyticsLogger

suspend fun shareCsvCoroutine(fragment: HistoryBaseFragment) {
    if (fragment.generatedFragment?.allItems?.isEmpty() == true) {
        // A Toast must be shown from the main thread, and this suspend function may be called from
        // another dispatcher.
        withContext(Dispatchers.Main) {
            Toast.makeText(fragment.appContext, fragment.appContext?.getString(R.string.no_history), Toast.LENGTH_SHORT).show()
        }
        return
    }

    val historyList = ArrayList<HistoryModel>()
    // If generatedFragment or allItems is null, the function returns here with no toast and no
    // export. The empty check above only matches a list that is non-null and empty.
    historyList.addAll(fragment.generatedFragment?.allItems ?: return)

    fragment.mainActivity?.let {
        AnalyticsLogger.logEvent(it, "more_share_item", false)
    }

    fragment.exportHistoryToFile(historyList, false, true)

    withContext(Dispatchers.Main) {
        fragment.generatedFragment?.pendingItems?.clear()
        fragment.generatedFragment?.adapter2?.filteredItems?.clear()

        // This loop clears isSelected on every selected item so that adapter2 redraws them all as
        // unselected.
        for (index in 0 until fragment.generatedFragment?.allItems?.size!!) {
            val historyModel = fragment.generatedFragment?.allItems?.get(index)
            val generateData = historyModel?.generateData
            if (generateData != null && generateData.isSelected) {
                generateData.isSelected = false
            }
        }
        fragment.generatedFragment?.adapter2?.notifyDataSetChanged()
        fragment.showNormalView()
        try {
            fragment.dialogHelper?.dismiss()
            fragment.pendingRefresh = false
            fragment.generatedFragment?.adapter2?.selectionEnabled = false
        } catch (e: Exception) {
        }
    }
}
