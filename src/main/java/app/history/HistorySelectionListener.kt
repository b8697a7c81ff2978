/*
 * Responds to selection changes in a list of history entries by switching the host fragment
 * between selection mode and its normal view. It also updates the shared AppState flags
 * selectionMode and allSelected. Both change callbacks compare the selected count with the number
 * of non-header entries, then load either the selected-colour icon or the unselect drawable into
 * the host's select button. Starting a scan moves the host's activity to the create tab, and
 * stopping one hides the text fragment's empty-list message.
 */
package app.history

import android.content.Context
import android.util.Log
import android.view.View
import app.model.HistoryModel
import app.qrscan.presenter.ScanResultListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.bumptech.glide.Glide
import app.dialogs.AppState
import app.dialogs.loadSelectedColorIcon

class HistorySelectionListener(private val host: HistoryBaseFragment) : ScanResultListener{

    override fun onResultsAdded(
        holders: ArrayList<HistoryModel>,
        historyModelList: ArrayList<HistoryModel>
    ) {
        val selectedCount = holders.size
        Log.d("HistorySelection", "onLongClick: $selectedCount")
        // Any non-empty selection enters selection mode and shows the count; an empty one returns
        // to the normal view.
        if (holders.size > 0) {
            host.showSelectionMode(holders.size)
            AppState.selectionMode = true
        } else {
            host.showNormalView()
            AppState.selectionMode = false
        }
        // Only non-header items count towards "all selected"
        val data: ArrayList<HistoryModel> = ArrayList()
        // Entries whose generateData is null are left out as well, because null == false is false.
        for (i in historyModelList) {
            if (i.generateData?.isHeader == false) {
                data.add(i)
            }
        }

        // The check uses >=, so with no non-header entries even an empty selection sets
        // allSelected, e.g. 0 >= 0.
        if (holders.size >= data.size) {
            host.appContext?.let {
                it.loadSelectedColorIcon(host.selectUnSelectBtn
                )
            }

            AppState.allSelected = true
        } else {
            host.appContext?.let {
                Glide.with(it).load(R.drawable.ic_unselect_01)
                    .into(host.selectUnSelectBtn)
            }
            AppState.allSelected = false
        }
    }

    override fun onResultsRemoved(
        holders: ArrayList<HistoryModel>,
        historyModelList: ArrayList<HistoryModel>
    ) {
        val selectedCount = holders.size
        Log.d("HistorySelection", "onLongClick: $selectedCount")
        if (holders.size == 0) {
            host.showNormalView()
            AppState.selectionMode = false
            // Only this removal path turns off selection in the CSV fragment's adapter, and only
            // when the count reaches zero.
            host.csvFragment?.adapter2?.selectionEnabled = false

        } else {
            host.showSelectionMode(holders.size)
            AppState.selectionMode = true
        }

        // Headers are excluded here. For example, 3 selected out of 3 items plus 2 headers counts
        // as all selected.
        if (holders.size >= historyModelList.count { it.generateData?.isHeader == false }) {
            host.appContext?.let {
                it.loadSelectedColorIcon(host.selectUnSelectBtn
                )
            }

            AppState.allSelected = true
        } else {
            host.appContext?.let {
                Glide.with(it).load(R.drawable.ic_unselect_01)
                    .into(host.selectUnSelectBtn)
            }
            AppState.allSelected = false
        }
    }

    override fun onScanStarted() {
        // appContext must be a MainActivityKt; any other context, or null, makes the cast throw.
        val localizedCtx: Context? = host.appContext
        (localizedCtx as MainActivityKt).moveToCreateTab()
    }

    override fun onScanPaused() {
    }

    override fun onScanStopped() {
        // Stopping a scan only hides the empty-list text; it does not change the selection state.
        host.textFragment?.noItemsText?.setVisibility(View.GONE)
    }
}
