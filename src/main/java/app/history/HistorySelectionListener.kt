package app.history

import android.content.Context
import android.util.Log
import android.view.View
import app.history.model.ScanDataHolder
import app.qrscan.presenter.ScanResultListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.bumptech.glide.Glide
import app.dialogs.ConstraintUtils
import app.dialogs.loadSelectedColorIcon

/**
 * This keeps selection mode and the select-all icon in step with how many items are selected.
 */
class HistorySelectionListener(private val host: HistoryBaseFragment) : ScanResultListener{

    override fun onResultsAdded(
        holders: ArrayList<ScanDataHolder>,
        historyModelList: ArrayList<ScanDataHolder>
    ) {
        val selectedCount = holders.size
        Log.d("asdasdd", "onLongClick: $selectedCount")
        // An empty selection leaves selection mode.
        if (holders.size > 0) {
            host.showSelectionMode(holders.size)
            ConstraintUtils.selectionLongMode = true
        } else {
            host.showNormalView()
            ConstraintUtils.selectionLongMode = false
        }
        // Only non-header items count towards "all selected"
        val data: ArrayList<ScanDataHolder> = ArrayList()
        for (i in historyModelList) {
            if (i.entity?.isHeader() == false) {
                data.add(i)
            }
        }

        // Headers are excluded here. For example, 3 selected out of 3 items plus 2 headers counts
        // as all selected. With no items, 0 >= 0 also shows the selected icon.
        if (holders.size >= data.size) {
            host.appContext?.let {
                loadSelectedColorIcon(
                    it,
                    host.getSelectUnSelectBtn()
                )
            }

            ConstraintUtils.allStateValue = true
        } else {
            host.appContext?.let {
                Glide.with(it).load(R.drawable.ic_unselect_01)
                    .into(host.getSelectUnSelectBtn())
            }
            ConstraintUtils.allStateValue = false
        }
    }

    override fun onResultsRemoved(
        holders: ArrayList<ScanDataHolder>,
        historyModelList: ArrayList<ScanDataHolder>
    ) {
        val selectedCount = holders.size
        Log.d("asdasdd", "onLongClick: $selectedCount")
        if (holders.size == 0) {
            host.showNormalView()
            ConstraintUtils.selectionLongMode = false
            // Only the removal path turns off adapter selection.
            host.csvFragment?.adapter2?.selectionEnabled = false

        } else {
            host.showSelectionMode(holders.size)
            ConstraintUtils.selectionLongMode = true
        }

        // This compares against the whole list, headers included. For example, 3 selected out of 3
        // items plus 2 headers shows the unselect icon.
        if (holders.size >= historyModelList.size) {
            host.appContext?.let {
                loadSelectedColorIcon(
                    it,
                    host.getSelectUnSelectBtn()
                )
            }

            ConstraintUtils.allStateValue = true
        } else {
            host.appContext?.let {
                Glide.with(it).load(R.drawable.ic_unselect_01)
                    .into(host.getSelectUnSelectBtn())
            }
            ConstraintUtils.allStateValue = false
        }
    }

    override fun onScanStarted() {
        // appContext must be a non-null MainActivityKt, or the cast throws.
        val localizedCtx: Context? = host.appContext
        (localizedCtx as MainActivityKt).moveToCreateTab()
    }

    override fun onScanPaused() {
    }

    override fun onScanStopped() {
        // This hides the empty-list message.
        host.textFragment?.noItemsText?.setVisibility(View.GONE)
    }
}
