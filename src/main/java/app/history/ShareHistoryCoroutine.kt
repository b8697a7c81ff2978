/*
 * Runs as a suspend block on a scope the caller supplies. On an empty scan list it shows a toast
 * and stops. Otherwise it copies the list, logs an analytics event and writes the export, then
 * resets every selection trace on the main thread.
 */
package app.history

import android.widget.Toast
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Share of history tab 0 (scans), the twin of shareCsvCoroutine for tab 1: exports the scan list
 * (only the picked rows in selection mode) and shares it, then leaves selection mode on Main.
 */
class ShareHistoryCoroutine(private val fragment: HistoryBaseFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without the scans tab's fragment there is nothing to export, so the block ends silently.
        val scanFragment = fragment.allFragment ?: return
        if (scanFragment.scanDataList.isEmpty()) {
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.appContext, fragment.appContext?.getString(R.string.no_history), Toast.LENGTH_SHORT).show()
            }
            return
        }

        // The export works on this snapshot, so later changes to scanDataList do not alter it.
        val historyList = ArrayList<HistoryModel>(scanFragment.scanDataList)
        fragment.mainActivity?.let {
            AnalyticsLogger.logEvent(it, "more_share_item", false)
        }
        fragment.exportHistoryToFile(historyList, true, true)

        // View and adapter updates must run on Main. Selection is cleared in the shared flag, both
        // filtered lists and each entity before the adapter redraws.
        withContext(Dispatchers.Main) {
            AppState.selectionMode = false
            scanFragment.filteredList.clear()
            scanFragment.adapter4?.filteredItems?.clear()
            for (historyModel in scanFragment.scanDataList) {
                historyModel.scanData?.isSelected = false
            }
            scanFragment.adapter4?.notifyDataSetChanged()
            fragment.showNormalView()
            fragment.dialogHelper?.dismiss()
            fragment.pendingRefresh = false
            scanFragment.adapter4?.selectionEnabled = false
        }
    }
}
