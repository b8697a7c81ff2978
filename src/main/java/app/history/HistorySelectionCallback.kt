/*
 * Reacts to selection changes in the history list by switching the host fragment between selection
 * mode and normal view and keeping the shared AppState flags in step. Both result callbacks set
 * hasSelection from the selected count. They then count the history entries that have a scan
 * entity and are not headers, and compare that count with the selection to pick the select-all
 * button image and set allSelected. The scan callbacks only move to the scanner tab or hide the
 * empty-list text.
 */
package app.history

import android.view.View
import app.dialogs.AppState
import app.dialogs.loadSelectedColorIcon
import app.model.HistoryModel
import app.qrscan.presenter.ScanResultListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt

class HistorySelectionCallback(private val fragment: HistoryBaseFragment) :
    ScanResultListener {

    override fun onResultsAdded(
        selected: ArrayList<HistoryModel>,
        history: ArrayList<HistoryModel>
    ) {
        if (selected.size > 0) {
            fragment.showSelectionMode(selected.size)
            AppState.hasSelection = true
        } else {
            fragment.showNormalView()
            AppState.hasSelection = false
        }

        // Despite its name, this collects every selectable row, skipping headers and rows without
        // a scan entity, so 1 header plus 4 scans gives 4.
        val unselected = ArrayList<HistoryModel>()
        for (item in history) {
            val scan = item.scanEntity
            if (scan != null && !scan.isHeader) {
                unselected.add(item)
            }
        }

        // Only an exact match counts: 4 selected of 4 shows the selected icon, and an empty
        // history with nothing selected also gives 0 == 0 and sets allSelected.
        if (unselected.size == selected.size) {
            fragment.appContext?.let { ctx ->
                ctx.loadSelectedColorIcon(fragment.selectUnSelectBtn
                )
            }
            AppState.allSelected = true
        } else {
            AppState.allSelected = false
            fragment.appContext?.let { ctx ->
                com.bumptech.glide.Glide.with(ctx)
                    .load(R.drawable.ic_unselect_01)
                    .into(fragment.selectUnSelectBtn)
            }
        }
    }

    override fun onResultsRemoved(
        selected: ArrayList<HistoryModel>, history: ArrayList<HistoryModel>
    ) {
        if (selected.size == 0) {
            fragment.showNormalView()
            AppState.hasSelection = false
            // Turns selection off on the all-items adapter once the last item is deselected; the
            // add path does not do this.
            fragment.allFragment?.adapter4?.selectionEnabled = false
        } else {
            fragment.showSelectionMode(selected.size)
            AppState.hasSelection = true
        }

        val unselected = ArrayList<HistoryModel>()
        for (item in history) {
            val scan = item.scanEntity
            if (scan != null && !scan.isHeader) {
                unselected.add(item)
            }
        }

        // This uses >= rather than the exact match used when items are added.
        if (selected.size >= unselected.size) {
            fragment.appContext?.let { ctx ->
                ctx.loadSelectedColorIcon(fragment.selectUnSelectBtn
                )
            }
            AppState.allSelected = true
        } else {
            fragment.appContext?.let { ctx ->
                com.bumptech.glide.Glide.with(ctx)
                    .load(R.drawable.ic_unselect_01)
                    .into(fragment.selectUnSelectBtn)
            }
            AppState.allSelected = false
        }
    }

    override fun onScanStarted() {}

    override fun onScanPaused() {
        (fragment.appContext as MainActivityKt).moveToScannerTab()
    }

    override fun onScanStopped() {
        fragment.textFragment?.noItemsText?.visibility = View.GONE
    }
}
