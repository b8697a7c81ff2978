/*
 * Handles binding, taps, selection, long presses and recycling for rows of a created-codes history
 * list by reading and changing the owning CreateFragment's lists, adapter, view model and prefs.
 * Selection keeps each row's dataEntity.isSelected flag, the pendingItems list and the
 * scanSettings callbacks in step, then asks adapter2 to redraw. Opening a row writes the code's
 * details into prefs and only then starts UpdatedScannedBarcodeInfoActivity. Long presses flip the
 * bookmark both in storage and on the visible row. Recycled rows open GenerateInfoActivity in edit
 * mode, with the entry passed in a Bundle.
 */
package app.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.qrscan.presenter.ItemViewListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.gson.Gson
import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.selectionCallback

class HistoryItemListener(val fragment: CreateFragment) : ItemViewListener {
    /**
     * Outside a search (as its scan-tab twin HistoryItemCallback), binding marks the row selected,
     * queues it in pendingItems and redraws the whole list.
     */
    override fun onItemBound(model: HistoryModel, position: Int,  mItembtn: ConstraintLayout) {
        // When configState is true, binding does nothing, so the row's selection stays as it was.
        if (!AppState.configState)
        {
            // The position indexes allItems rather than the bound model, so the two must refer to
            // the same row; a position outside the list throws.
            fragment.allItems[position].dataEntity?.isSelected = true
            fragment.pendingItems.add(fragment.allItems[position])
            fragment.scanSettings?.onResultsAdded(fragment.pendingItems, fragment.allItems)
            fragment.adapter2?.notifyDataSetChanged()
        }
    }

    /**
     * Deletes the tapped entry by wrapping its single scannedId in a list for deleteGenerateData.
     * A row with no dataEntity is ignored, and a null scannedId throws.
     */
    override fun onItemClicked(model: HistoryModel, position: Int) {
        val ids  = ArrayList<Int>()

        model.dataEntity?.let {
            ids.add(it.scannedId!!)
            fragment.viewModel?.deleteGenerateData(ids)

        }

    }

    /**
     * value is the row's current selected state: true unselects the row, and false opens the
     * detail screen for that entry.
     */
    override fun onItemSelected(
        model: HistoryModel,
        position: Int,
        mItembtn: ConstraintLayout,
        value: Boolean
    ) {

        if (value)
        {
            fragment.allItems[position].dataEntity?.isSelected = false
            fragment.pendingItems.remove(fragment.allItems[position])
            fragment.scanSettings?.onResultsRemoved(fragment.pendingItems, fragment.allItems)
            // Once the last selection is removed, the whole list is redrawn; otherwise only the
            // changed row is.
            if (fragment.pendingItems.isEmpty()){
                fragment.adapter2?.notifyDataSetChanged()
            }else{
                fragment.adapter2?.notifyItemChanged(position)
            }

        }else{
            // The shared selectionCallback, if one is set, gets true before the app moves to the
            // detail screen.
            selectionCallback?.invoke(true)

            model.dataEntity?.let {
                // This block runs only when both dataEntity and prefs exist; otherwise nothing is
                // stored and no screen starts. All keys are written before the intent is started.
                fragment.prefs?.let { prefs ->
                    prefs.putBoolean("isHistorySaveEnabledOnGalleryScan", true)
                    prefs.putBoolean("is_save_button_enable", true)
                    prefs.putInt("bookmark", it.bookMark)
                    prefs.putString("filterTypeFragment", "CREATE")
                    // The category id and the format id both come from the same scannedType
                    // string, through the fragment's helpers.
                    prefs.putInt("bc_value", fragment.getBarcodeTypeCategory(it.scannedType))
                    prefs.putInt("bc_format", fragment.getBarcodeFormatId(it.scannedType))
                    prefs.putString("barcode_type", it.scannedType)
                    prefs.putInt("barcode_id", it.scannedId)
                    prefs.putString("bc_raw", it.scannedCode)
                    prefs.putString("bc_img", it.generateImgPath)
                    // A null note, like a null style model below, is stored as an empty string, so
                    // both keys always get a value.
                    if ( it.note != null ){
                        prefs.putString("note_value", it.note)
                    }else{
                        prefs.putString("note_value", "")
                    }
                    prefs.putInt("LIST_ITEM", position)
                    if (model.dataEntity?.stylishQRModel != null ){
                        prefs.putString("qr_style_model", model.dataEntity?.stylishQRModel)
                    }else{
                        prefs.putString("qr_style_model","")
                    }
                    // A null isFromScan throws here, after the earlier keys have already been
                    // written.
                    prefs.putBoolean("is_from_scan", model.dataEntity?.isFromScan!!)
                    prefs.putString("bc_value_type", it.scannedType)
                    prefs.putString("qr_date_time", it.time)
                    prefs.putBoolean("from_scan_fragment", false)
                    fragment.mainActivity?.let { activity -> AnalyticsLogger.logEvent(activity, "history_create_item_clicked", false) }
                    val intent = Intent(fragment.mainActivity, UpdatedScannedBarcodeInfoActivity::class.java)
                    fragment.mainActivity?.startActivity(intent)
                }

            }
        }
    }

    /**
     * Toggles the entry's bookmark. A stored bookMark of 1 becomes 0, and any other value becomes
     * 1. The same value is then copied onto the row in whichever list is on screen.
     */
    override fun onItemLongClicked(model: HistoryModel, position: Int) {
        fragment.mainActivity?.let { AnalyticsLogger.logEvent(it, "history_item_add_to_fav", false) }
        val firstIndex = 0
        val marks = 1
        // The direction is decided from the first element of generateHistory, read right after the
        // view model is asked to load this id.
        fragment.viewModel?.loadGenerateData(model.dataEntity?.scannedId!!)
        fragment.viewModel?.generateHistory?.value.let {
            // A null or empty history leaves both storage and the list unchanged.
            if (!it.isNullOrEmpty()) {
                // toggle the favourite mark of the stored entry
                if (it[firstIndex].bookMark == marks) {
                    // Rebuilds the entity with bookmark 0 and passes the current time in
                    // milliseconds, as a string, in the fifth slot.
                    fragment.viewModel?.updateGenerateData(
                        GenerateDataEntity(
                            model.dataEntity?.scannedId!!,
                            model.dataEntity?.scannedCode!!,
                            model.dataEntity?.scannedType,
                            model.dataEntity?.time,
                            System.currentTimeMillis().toString(),
                            0,
                            model.dataEntity?.note
                        )
                    )
                    // In search mode the row lives in filteredItems and pairs with the no-result
                    // message. Otherwise it lives in allItems and pairs with the no-history
                    // message and the create card.
                    if (AppState.isSearchMode) {
                        if (fragment.filteredItems.size > firstIndex) {
                            fragment.filteredItems[position]!!.dataEntity?.bookMark = 0
                            fragment.adapter2?.notifyItemChanged(position)
                            fragment.scanSettings?.onScanStopped()
                            fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                            // The empty text shows only when filteredItems is empty, and the
                            // create card stays hidden while searching.
                            val noItems = (if (fragment.filteredItems.isEmpty()) View.VISIBLE else View.GONE)
                            fragment.noItemsText?.visibility = noItems
                            fragment.moveToCreateCard?.visibility = View.GONE
                        }
                    } else {
                        if (fragment.allItems.size > firstIndex) {
                            fragment.allItems[position]!!.dataEntity?.bookMark = 0
                            fragment.adapter2?.notifyItemChanged(position)
                            fragment.scanSettings?.onScanStopped()
                            fragment.noItemsText ?.text = fragment.getString(R.string.no_history_found)
                            val noItems = (if (fragment.allItems.isEmpty()) View.VISIBLE else View.GONE)
                            fragment.noItemsText?.visibility = noItems
                            val noAppsViewVisibility = if (fragment.allItems.isEmpty()) View.VISIBLE else View.GONE
                            fragment.moveToCreateCard?.visibility = noAppsViewVisibility
                        }
                    }
                    // Only after unmarking is the adapter's pending animation cleared and its
                    // animated position reset to NO_POSITION.
                    fragment.adapter2?.animatedPosition = RecyclerView.NO_POSITION
                    fragment.adapter2?.animationPending = false

                } else {
                    // Makes the same rebuild with bookmark 1, for any stored value other than 1,
                    // for example 0.
                    fragment.viewModel?.updateGenerateData(
                        GenerateDataEntity(
                            model.dataEntity?.scannedId!!,
                            model.dataEntity?.scannedCode!!,
                            model.dataEntity?.scannedType,
                            model.dataEntity?.time,
                            System.currentTimeMillis().toString(),
                            1,
                            model.dataEntity?.note
                        )
                    )

                    if (AppState.isSearchMode) {
                        if (fragment.filteredItems.size > 0) {
                            fragment.filteredItems[position]!!.dataEntity?.bookMark = 1
                            fragment.adapter2?.notifyItemChanged(position)
                            fragment.scanSettings?.onScanStopped()
                            fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                            val noItems = (if (fragment.filteredItems.isNotEmpty()) View.GONE else View.VISIBLE)
                            fragment.noItemsText?.visibility = noItems
                            fragment.moveToCreateCard?.visibility = View.GONE
                        }
                    } else {
                        if (fragment.allItems.size > 0) {
                            fragment.allItems[position]!!.dataEntity?.bookMark = 1
                            fragment.adapter2?.notifyItemChanged(position)
                            fragment.scanSettings?.onScanStopped()
                            fragment.noItemsText?.text = fragment.getString(R.string.no_history_found)
                            val noItems = (if (fragment.allItems.isEmpty()) View.VISIBLE else View.GONE)
                            fragment.noItemsText?.visibility = noItems
                            val noAppsViewVisibility = if (fragment.allItems.isNotEmpty()) View.GONE else View.VISIBLE
                            fragment.moveToCreateCard?.visibility = noAppsViewVisibility
                        }
                    }
                }
            }
        }

    }

    /**
     * Packs the entry's fields into a Bundle and opens GenerateInfoActivity with is_edit set; rows
     * without a dataEntity are skipped.
     */
    override fun onItemRecycled(model: HistoryModel) {
        if (model.dataEntity != null ) {
            val qrInfo = Bundle()
            // The filter type maps CLIPBOARD to TEXT and APPS to URL; any other scannedType passes
            // through unchanged.
            if (model.dataEntity?.scannedType == "CLIPBOARD") {
                qrInfo.putString("filter_type", "TEXT")
            } else if (model.dataEntity?.scannedType == "APPS") {
                qrInfo.putString("filter_type", "URL")
            } else {
                qrInfo.putString("filter_type", model.dataEntity?.scannedType)
            }
            qrInfo.putString("content", model.dataEntity?.scannedCode)
            qrInfo.putInt("id", model.dataEntity?.scannedId!!)
            qrInfo.putString("from_screen", "History")
            qrInfo.putBoolean("scan_model", false)
            qrInfo.putString("qr_style_model", model.dataEntity?.stylishQRModel)
            qrInfo.putBoolean("is_edit", true)


            // The whole entity is also sent as one JSON string built by Gson.
            qrInfo.putString("model", Gson().toJson(model.dataEntity))
            // appContext must be non-null here, or this line throws.
            GenerateInfoActivity.start(fragment.appContext!!, qrInfo)
        }
    }
}
