/*
 * Replaces one scanned item, found by its scanned code, with updated data in the shared scanList
 * and at the same index in owner.historyModelList, then refreshes the list view. While a search is
 * active it also patches the matching row of owner.searchModelList and reruns owner.filterItems
 * with the search text kept in PrefsStore. Otherwise it notifies the adapter at the main index.
 * Nothing happens when scanList is empty, and updatedData must be non-null.
 */
package app.history

import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import app.model.HistoryModel
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.scanList

class BatchScanUpdateAction(private val owner: BatchScanningResultFragment) : (ScanDataEntity?, String) -> Unit {
    override fun invoke(updatedData: ScanDataEntity?, scanCode: String) {
        if (scanList.isNotEmpty()) {
            var batchScanItemPosition = -1
            // When several entries share the code, the last matching index wins: codes [A, B, A]
            // searched for A give 2.
            for (i in 0 until scanList.size) {
                if (scanCode == scanList[i].scannedCode) {
                    batchScanItemPosition = i
                }
            }
            scanList.removeAt(batchScanItemPosition)
            scanList.add(batchScanItemPosition, updatedData!!)
            // historyModelList must be aligned with scanList, since the same index is used for
            // both; the existing model object is kept and only its scanData is swapped.
            val model: HistoryModel = owner.historyModelList[batchScanItemPosition]
            owner.historyModelList.removeAt(batchScanItemPosition)
            model.scanData = updatedData
            owner.historyModelList.add(batchScanItemPosition, model)

            if (AppState.isSearching) {


                var searchedBatchScanItemPosition = -1
                // Again the last match wins; the searched list is changed only when it holds a match.
                for (i in 0 until owner.searchModelList.size) {
                    if (scanCode == owner.searchModelList[i].scanData?.scannedCode) {
                        searchedBatchScanItemPosition = i
                    }
                }
                if (searchedBatchScanItemPosition != -1) {
                    val modelSearch: HistoryModel = owner.searchModelList[searchedBatchScanItemPosition]
                    owner.searchModelList.removeAt(searchedBatchScanItemPosition)
                    modelSearch.scanData = updatedData
                    owner.searchModelList.add(searchedBatchScanItemPosition, modelSearch)
                    owner.adapter?.notifyItemChanged(searchedBatchScanItemPosition)
                }
                PrefsStore.getInstance(owner.mContext).let {
                    val searchedText = it.getString("search_text")

                    owner.filterItems(searchedText)
                }
                Log.e("TAG", "BatchScanItemPositionSearched: $searchedBatchScanItemPosition")
            } else {
                owner.adapter?.notifyItemChanged(batchScanItemPosition)
                Log.e("TAG", "BatchScanItemPosition: $batchScanItemPosition")
            }
        }
    }
}
