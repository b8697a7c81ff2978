/*
 * Handles row events for the favourites list of a FavouriteFragment. Selecting a row with scan
 * data copies its fields into owner.prefs and starts UpdatedScannedBarcodeInfoActivity with a bare
 * Intent, so those preference values are the screen's only input from here. Clicking deletes the
 * row through owner.viewModel. A long click rewrites a bookmarked entry with its bookmark cleared.
 * Bound and recycled events do nothing.
 */
package app.history

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import app.qrscan.presenter.ItemViewListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.gson.Gson
import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.LabelHolder
import app.dialogs.selectionCallback

class HistoryItemActions(private val owner: FavouriteFragment) : ItemViewListener {

    /**
     * Rows need no per-bind setup in this listener; selection, clicks and long clicks carry the
     * behaviour.
     */
    override fun onItemBound(model: HistoryModel, position: Int, mItembtn: ConstraintLayout) {
    }


    override fun onItemSelected(
        model: HistoryModel,
        position: Int,
        mItembtn: ConstraintLayout,
        isSelected: Boolean
    ) {
        // The selection callback fires first, even when model.scanData is null and nothing else happens.
        selectionCallback?.invoke(true)
        // Only a model carrying scan data opens the details screen. A model with only generateData
        // is ignored here.
        model.scanData?.let { scanData ->
            owner.prefs?.apply {
                // All writes and the activity start sit inside prefs?.apply, so a null owner.prefs
                // means nothing is stored and no screen opens.
                putBoolean("isHistorySaveEnabledOnGalleryScan", true)
                putBoolean("is_save_button_enable", false)
                putInt("bookmark", scanData.bookMark)
                putString("filterTypeFragment", "FAVOURITE")
                putInt("bc_value", owner.getBarcodeTypeCategory(scanData.scannedType))

                // barcode_type comes from the label in the JSON held by scanData.result when that
                // is non-empty, otherwise from scannedType; labelHolder stays null in the second
                // case.
                val labelHolder =
                    if (scanData.result != null && scanData.result!!.isNotEmpty()) {
                        Gson().fromJson(
                            scanData.result,
                            LabelHolder::class.java
                        ).also { putString("barcode_type", it?.label) }

                    } else {
                        putString("barcode_type", scanData.scannedType)
                        null
                    }

                // bc_format is 1 only for a TEXT scan whose non-empty result carries the label
                // CODE_128. For example, scannedType TEXT with label CODE_128 gives 1, while TEXT
                // without a result goes through getBarcodeFormatId.
                if (scanData.scannedType == "TEXT") {
                    if (scanData.result != null && scanData.result!!.isNotEmpty()) {
                        if (labelHolder?.label == "CODE_128")
                            putInt("bc_format", 1)
                        else
                            putInt("bc_format", owner.getBarcodeFormatId(scanData.scannedType))
                    } else   putInt("bc_format", owner.getBarcodeFormatId(scanData.scannedType))

                } else {
                    putInt("bc_format", owner.getBarcodeFormatId(scanData.scannedType))
                }

                putInt("barcode_id", scanData.scannedId)
                putString("bc_raw", scanData.scannedCode)
                putString("bc_img", scanData.scannedImg)
                // note_value and qr_style_model are written in every case, with an empty string
                // standing in for null.
                if (scanData.note != null)
                    putString("note_value", scanData.note)
                else
                    putString("note_value", "")

                // LIST_ITEM records the adapter position passed in, not the scan id, which goes to
                // barcode_id.
                putInt("LIST_ITEM", position)
                putString("qr_date_time", scanData.time)
                putBoolean("from_scan_fragment", true)
                putString("bc_value_type", scanData.scannedType)
                if (scanData.stylishQRModel != null)
                    putString("qr_style_model", scanData.stylishQRModel)
                else
                    putString("qr_style_model", "")

                putBoolean("is_from_scan", scanData.isFromScan)

                // The click is logged before the activity starts, and only when owner.appContext
                // is non-null.
                owner.appContext?.let {
                    AnalyticsLogger.logEvent(
                        it,
                        "history_fav_item_clicked",
                        false
                    )
                }
                owner.activity?.startActivity(
                    Intent(
                        owner.activity,
                        UpdatedScannedBarcodeInfoActivity::class.java
                    )
                )
            }
        }

    }

    /**
     * A click deletes the row by passing a one-element id list. Data in scanData goes to
     * deleteScanData. Otherwise generateData.scannedId goes to deleteGenerateData, and generateData
     * and its id must then be non-null.
     */
    override fun onItemClicked(model: HistoryModel, position: Int) {
        // The one-element list matches the list-based delete methods of the view model.
        val selectedList = ArrayList<Int>()
        val scanData = model.scanData
        if (scanData != null) {
            selectedList.add(scanData.scannedId!!)
            owner.viewModel?.deleteScanData(selectedList)
        } else {

            selectedList.add(model.generateData?.scannedId!!)
            owner.viewModel?.deleteGenerateData(selectedList)
        }

    }

    /**
     * The branch depends on a non-empty scanData.result, not on scanData being present. A scan
     * entry with a null or empty result takes the generate path, which then needs generateData and
     * its id.
     */
    override fun onItemLongClicked(model: HistoryModel, position: Int) {

        owner.viewModel?.apply {
            if (model.scanData?.result != null && model.scanData?.result!!.isNotEmpty()) {
                this.loadScanData(model.scanData?.scannedId!!)
                // Only the first entry of scanHistory's value, read right after loadScanData,
                // decides; nothing is written when that value is null.
                this.scanHistory?.value?.let {
                    // Only a bookmarked item gets written back, with its bookmark cleared
                    if (it[0].bookMark == 1) {
                        // The entity is rebuilt from model.scanData, with the current time in
                        // milliseconds as a string and bookMark 0.
                        this.updateScanData(
                            ScanDataEntity(
                                model.scanData?.scannedId!!,
                                model.scanData?.scannedCode!!,
                                model.scanData?.scannedType,
                                model.scanData?.scannedImg,
                                model.scanData?.time,
                                model.scanData?.result,
                                model.scanData?.date,
                                System.currentTimeMillis().toString(),
                                0,
                                model.scanData?.note
                            )
                        )
                    }
                }
            } else {

                this.loadGenerateData(model.generateData?.scannedId!!)
                // As on the scan path, the first entry of generateHistory decides, and a
                // bookmarked one is rewritten with the current time in milliseconds as a string
                // and bookMark 0.
                this.generateHistory?.value?.let {
                    if (it[0].bookMark == 1) {
                        this.updateGenerateData(
                            GenerateDataEntity(
                                model.generateData?.scannedId!!,
                                model.generateData?.scannedCode!!,
                                model.generateData?.scannedType,
                                model.generateData?.time,
                                System.currentTimeMillis().toString(),
                                0,
                                model.generateData?.note
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onItemRecycled(model: HistoryModel) {
    }
}
