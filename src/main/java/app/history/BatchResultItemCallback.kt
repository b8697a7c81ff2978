/*
 * Handles the item events of the batch scan result list by reading and changing
 * BatchScanningResultFragment's lists, adapter and views directly. The selection events keep the
 * isSelected flags, selectedItems and the shared AppState flags in step, and swap the select-all
 * icon. A click offers a delete dialog: the scan is deleted from the database on the IO
 * dispatcher, then dropped from scanList, historyModelList and filteredItems before the adapter is
 * refreshed. Long clicks toggle bookMark, other events open the scan result, possibly behind an
 * interstitial ad, or open GenerateInfoActivity for editing.
 */
package app.history

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.HistoryModel
import app.qrscan.presenter.DialogActionListener
import app.qrscan.presenter.ItemViewListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.bumptech.glide.Glide
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import ads.isPremium
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialogs.AppState
import app.dialogs.DeleteDialog
import app.dialogs.LabelHolder
import app.dialogs.PrefsStore
import app.dialogs.getFormatName
import app.dialogs.loadSelectedColorIcon
import app.dialogs.logEvent
import app.dialogs.scanList
import app.dialogs.showInterstitialAd
import app.dialogs.toBarcodeFormat
import java.util.Locale

/**
 * The constructor context is used only for the Glide icon loads; every other context use goes
 * through fragment.mContext, which may be null.
 */
class BatchResultItemCallback(
    val fragment: BatchScanningResultFragment,
    val context: Context
) : ItemViewListener {

    /**
     * Marks the row at position as selected and adds it to selectedItems, then refreshes the
     * selection header and the select-all icon. All of this is skipped while AppState.isSearchMode
     * is set.
     */
    override fun onItemBound(model: HistoryModel, position: Int, mItembtn: ConstraintLayout) {
        if (!AppState.isSearchMode) {
            // position indexes historyModelList here, so it must match the unfiltered list, and
            // the row must have a scanDataModel or the !! throws.
            fragment.historyModelList[position].scanDataModel!!.isSelected = true
            fragment.selectedItems.add(fragment.historyModelList[position])
            fragment.adapter?.notifyDataSetChanged()
            if (fragment.selectedItems.size > 0) {
                BatchScanningResultFragment.updateSelectionUi(fragment, fragment.selectedItems.size)
                AppState.isSelectionMode = true
            } else {
                fragment.exitSearchMode()
                AppState.isSelectionMode = false
            }
            // The all-selected state comes from comparing counts, so it assumes selectedItems
            // holds no duplicates. For example, 5 rows with 5 selected loads the selected icon and
            // sets isAllSelected; 4 of 5 loads ic_unselect_01.
            if (fragment.historyModelList.size == fragment.selectedItems.size) {
                // The icon only changes when mContext is non-null, but isAllSelected is set to
                // true either way.
                fragment.mContext?.let {
                    it.loadSelectedColorIcon(fragment.selectUnSelectBtn!!)
                }
                AppState.isAllSelected = true
            } else {
                AppState.isAllSelected = false
                Glide.with(context).load(R.drawable.ic_unselect_01).into(fragment.selectUnSelectBtn!!)
            }
        }
    }

    /**
     * Builds a DeleteDialog for the row and stores it in fragment.optionsDialog so both dialog
     * callbacks can dismiss it. The dialog is shown only when the fragment's own isSelectionMode
     * is false.
     */
    override fun onItemClicked(model: HistoryModel, position: Int) {
        fragment.mContext?.let {
            val dialog = DeleteDialog(it, object : DialogActionListener {
                override fun onCancelClick() {
                    // This clears the fragment's isSelectionMode, which is a separate flag from
                    // AppState.isSelectionMode.
                    fragment.isSelectionMode = false
                    fragment.optionsDialog?.dismiss()
                }

                override fun onPositiveClick() {
                    fragment.optionsDialog?.dismiss()
                    // The database deletion runs on Dispatchers.IO, while list and view changes
                    // stay on Main.
                    CoroutineScope(Dispatchers.Main).launch {
                        // deleteScanData takes a list of ids, so the single id is wrapped in one.
                        val scanIds = ArrayList<Int>()
                        if (model.scanDataModel != null) {
                            fragment.mainActivity?.let { activity ->
                                logEvent(activity, "remove_batch_result_fragment", false)
                            }
                            Log.e("TAG", "onDeleteClick 1: ${model.scanDataModel?.scannedCode} and ${position} and OL ${scanList.size}")
                            // Throws if scannedId is null; nothing has been deleted or removed at
                            // this point.
                            scanIds.add(model.scanDataModel?.scannedId!!)
                            // withContext suspends until the delete finishes, so the in-memory
                            // removals below happen only after the database call returns.
                            withContext(Dispatchers.IO) { fragment.resultsHolder?.deleteScanData(scanIds) }
                            // The match is by scannedCode, not by id. If several scans share a
                            // code, only the first one found is removed from scanList and
                            // historyModelList.
                            val scanEntity = scanList.firstOrNull { it.scannedCode == model.scanDataModel?.scannedCode }
                            if (scanEntity != null) {
                                scanList.remove(scanEntity)
                            }
                            val historyItem = fragment.historyModelList?.firstOrNull { it.scanDataModel?.scannedCode == model.scanDataModel?.scannedCode }
                            if (historyItem != null) {
                                fragment.historyModelList.remove(historyItem)
                            }
                            // Unlike the two removals above, filteredItems is trimmed by position,
                            // so position must be a valid index there or an
                            // IndexOutOfBoundsException ends the coroutine.
                            fragment.filteredItems.removeAt(position)

                            // Outside search mode the adapter gets historyModelList, and the total
                            // line is built from scanList.size; for example, 3 left gives "3 "
                            // plus the results string.
                            if (!AppState.isSearchMode) {
                                withContext(Dispatchers.Main) {
                                    fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                                    fragment.noItemsText?.visibility = if (fragment.historyModelList.isEmpty()) View.VISIBLE else View.GONE
                                    fragment.adapter?.updateItems(fragment.historyModelList)
                                    fragment.totalItemsText?.text = scanList.size.toString() + " " + fragment.getString(R.string.msg_sbc_results)
                                }
                            } else {
                                // In search mode filteredItems is rebuilt from the search text
                                // stored under "search_text". The test is a case-insensitive
                                // substring match on scannedCode using the default locale, so
                                // "ABC" matches the code "xabcx".
                                val searchInput = PrefsStore.getInstance(fragment.mContext).getString("search_text")
                                fragment.filteredItems.clear()
                                val size = fragment.historyModelList.size
                                for (i in 0 until size) {
                                    if ((fragment.historyModelList[i].scanDataModel?.scannedCode?.lowercase(Locale.getDefault()))?.contains(
                                            searchInput.lowercase(Locale.getDefault())
                                        ) == true
                                    ) {
                                        // Each match is wrapped in a new HistoryModel that shares
                                        // the same scanDataModel. The !! cannot fail for a match,
                                        // because the filter already needed a non-null
                                        // scanDataModel.
                                        fragment.filteredItems.add(
                                            HistoryModel(
                                                fragment.historyModelList[i].scanDataModel,
                                                null,
                                                fragment.historyModelList[i].scanDataModel!!.sqlDate
                                            )
                                        )
                                    }
                                }

                                withContext(Dispatchers.Main) {
                                    fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                                    fragment.noItemsText?.visibility = if (fragment.filteredItems.isEmpty()) View.VISIBLE else View.GONE
                                    fragment.adapter?.updateItems(fragment.filteredItems)
                                }
                            }
                        }
                    }
                }
            })
            fragment.optionsDialog = dialog
            // If show throws, the exception is swallowed: the dialog stays stored in optionsDialog
            // but never appears.
            if (!fragment.isSelectionMode) {
                try {
                    dialog.show()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * When selected is true the tapped row was already selected and is deselected. When it is
     * false the scan result is opened, possibly after an interstitial ad.
     */
    @SuppressLint("LongLogTag")
    override fun onItemSelected(model: HistoryModel, position: Int, mItembtn: ConstraintLayout, selected: Boolean) {
        if (selected) {
            fragment.historyModelList[position].scanDataModel?.isSelected = false
            fragment.selectedItems.remove(fragment.historyModelList[position])
            // A full refresh runs when the last selection is cleared, so every row drops its
            // selection look; otherwise only the tapped row is redrawn.
            if (fragment.selectedItems.isEmpty()) fragment.adapter?.notifyDataSetChanged() else fragment.adapter?.notifyItemChanged(
                position
            )


            // With no selection left, the fragment leaves the mode and the adapter stops offering
            // selection.
            if (fragment.selectedItems.size == 0) {
                fragment.exitSearchMode()
                AppState.isSelectionMode = false
                fragment.adapter?.selectionEnabled = false
            } else {
                BatchScanningResultFragment.updateSelectionUi(fragment, fragment.selectedItems.size)
                AppState.isSelectionMode = true
            }

            if (fragment.historyModelList.size == fragment.selectedItems.size) {
                fragment.mContext?.let { it.loadSelectedColorIcon(fragment.selectUnSelectBtn!!) }
                AppState.isAllSelected = true
            } else {
                Glide.with(context).load(R.drawable.ic_unselect_01).into(fragment.selectUnSelectBtn!!)
                AppState.isAllSelected = false
            }
        } else {
            val currentContext = fragment.mContext
            // An ad is considered only when the remote config flag "is_scan_int_ad" is true,
            // mContext exists and the user is not premium. Any other case opens the result
            // directly at the final else.
            if (FirebaseRemoteConfig.getInstance().getBoolean("is_scan_int_ad") && currentContext != null && !isPremium(currentContext)) {
                val activity = fragment.mainActivity
                if (activity != null) {
                    // A remote value of 3 for "ads_cache_id_type" uses showInterstitialAd. Any
                    // other value uses the interAdPair held by the application delegate.
                    if (FirebaseRemoteConfig.getInstance().getLong("ads_cache_id_type") == 3L) {
                        // adRequested is set before the counter check, so it is true even when the
                        // counter lets the result open without an ad.
                        AppState.adRequested.set(true)
                        var showAd = true
                        // With interAdLimit 0 the counter is skipped and an ad is tried on each
                        // open. Otherwise, while the stored counter is below the limit, the result
                        // opens without an ad and the counter is incremented. Once it reaches the
                        // limit, it resets to 0 and an ad is shown. For example, a limit of 2
                        // gives counter 0 → open, 1 → open, 2 → reset and ad.
                        if (AppState.interAdLimit != 0L) {
                            if (PrefsStore.getInstance(fragment.mContext)
                                    .getInterCounter(0) < AppState.interAdLimit
                            ) {
                                // With a limit of -1 the counter is never incremented here.
                                if (AppState.interAdLimit != -1L) {
                                    PrefsStore.getInstance(fragment.mContext)
                                        .setInterCounter(PrefsStore.getInstance(fragment.mContext).getInterCounter(0) + 1)
                                }
                                fragment.openScanResult(model, position)
                                showAd = false
                            } else {
                                PrefsStore.getInstance(fragment.mContext).setInterCounter(0)
                            }
                        }

                        if (showAd) {
                            val adContext = fragment.mContext
                            // Premium status is checked again, because the ad callbacks run later
                            // and need a context.
                            if (adContext != null && !isPremium(adContext)) {
                                // The failed, dismissed and unavailable callbacks each call
                                // openScanResult. No ad to show also clears isLoaded on the
                                // application delegate.
                                showInterstitialAd(activity, ADUnitPlacements.ADS_CACHE_INTER_AM.adUnitIDAM,
                                    onShown = {
                                    },
                                    onFailed = {
                                        fragment.openScanResult(model, position)
                                    },
                                    onDismissed = {
                                        fragment.openScanResult(model, position)
                                    },
                                    onUnavailable = {
                                        (fragment.mContext?.applicationContext as AppDelegateX).isLoaded = false
                                        fragment.openScanResult(model, position)
                                    })
                            } else {
                                fragment.openScanResult(model, position)
                            }
                        } else {
                            fragment.openScanResult(model, position)
                        }
                    } else {
                        // ios stays null when the delegate has no interAdPair, which sends control
                        // to the load-and-open fallback at the end.
                        var ios: Unit? = null
                        val interClass = (activity.applicationContext as AppDelegateX).interAdPair
                        if (interClass != null) {
                            // One lambda is shared by the counter path, the ad callback and the
                            // missing-ad fallback, so each of them opens the same model and
                            // position.
                            val openScan = { fragment.openScanResult(model, position) }
                            AppState.adRequested.set(true)
                            var scanExt = true
                            if (AppState.interAdLimit != 0L) {
                                if (PrefsStore.getInstance(fragment.mContext).getInterCounter(0) < AppState.interAdLimit) {
                                    if (AppState.interAdLimit != -1L) {
                                        PrefsStore.getInstance(fragment.mContext).setInterCounter(
                                            PrefsStore.getInstance(fragment.mContext).getInterCounter(0) + 1
                                        )
                                    }
                                    openScan()
                                    scanExt = false
                                } else {
                                    PrefsStore.getInstance(fragment.mContext).setInterCounter(0)
                                }
                            }
                            if (scanExt) {

                                fragment.mContext?.let {
                                    // showAd is called first, and only afterwards is
                                    // InterstitialAdCallback2 attached to interAM with openScan as
                                    // its action.
                                    interClass.showAd(activity, it, false)
                                }

                                interClass.interAM?.fullScreenContentCallback =
                                    InterstitialAdCallback2(fragment, activity, openScan)
                                // When interAM is null no callback can fire, so the delegate's
                                // isLoaded is cleared and the result opens right away.
                                if (interClass.interAM == null) {
                                    (activity.applicationContext as AppDelegateX).isLoaded =
                                        false
                                    openScan()
                                }
                            }

                            // Marks that the interAdPair path ran, so the fallback below is
                            // skipped.
                            ios = Unit
                        }

                        // With no interAdPair, a new interstitial load is requested under the
                        // "batch_scanning_result_fragment" tag, and the result opens without an
                        // ad.
                        if (ios == null) {
                            Log.d("adsTAG", "ads else: ")
                            Log.d("loadAd", "batchScanning 1801")
                            (fragment.mainActivity?.applicationContext as AppDelegateX).loadInterstitial("batch_scanning_result_fragment")
                            fragment.openScanResult(model, position)
                        }
                    }
                } else {
                    fragment.openScanResult(model, position)
                }
            } else {
                fragment.openScanResult(model, position)
            }
        }
    }

    /**
     * Toggles the row's bookMark between 1 and 0. When prefs reports saveHistory as false, only
     * the in-memory model changes. Otherwise, including when prefs is null, the change also goes
     * through resultsHolder.
     */
    override fun onItemLongClicked(model: HistoryModel, position: Int) {
        Log.d("FilterTAG", "historyModelListSize: " + fragment.historyModelList.size)
        if (fragment.prefs?.getBoolean("saveHistory") == false) {
            // A bookMark of 1 is read as set, so it is cleared to 0; any other value is set to 1.
            val isArchive = model.scanDataModel?.bookMark == 1
            if (isArchive) {
                // In search mode position indexes filteredItems, otherwise historyModelList, so it
                // must index the list the adapter is currently showing.
                if (AppState.isSearchMode) {
                    fragment.filteredItems[position].scanDataModel?.bookMark = 0
                    fragment.adapter?.notifyItemChanged(position)
                    fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                    fragment.noItemsText?.visibility =
                        if (fragment.filteredItems.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    fragment.historyModelList[position].scanDataModel?.bookMark = 0
                    fragment.adapter?.notifyItemChanged(position)
                    fragment.noItemsText?.text = fragment.getString(R.string.no_history_found)
                    fragment.noItemsText?.visibility =
                        if (fragment.historyModelList.isEmpty()) View.VISIBLE else View.GONE
                }
                // The adapter's selectedPosition and animationPending are reset only when a
                // bookmark is cleared, not when one is set.
                fragment.adapter?.selectedPosition = -1
                fragment.adapter?.animationPending = false
            } else {
                if (AppState.isSearchMode) {
                    fragment.filteredItems[position].scanDataModel?.bookMark = 1
                    fragment.adapter?.notifyItemChanged(position)
                    fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                    fragment.noItemsText?.visibility =
                        if (fragment.filteredItems.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    fragment.historyModelList[position].scanDataModel?.bookMark = 1
                    fragment.adapter?.notifyItemChanged(position)
                    fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                    fragment.noItemsText?.visibility =
                        if (fragment.historyModelList.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        } else {
            if (fragment.resultsHolder != null) {
                // The branch below reads scanHistory.value right after loadScanData. If that value
                // is null or empty at this moment, nothing is changed at all.
                fragment.resultsHolder!!.loadScanData(model.scanDataModel!!.scannedId)

                val historyList = fragment.resultsHolder!!.scanHistory.value

                if (historyList != null && historyList.isNotEmpty()) {
                    // The current state is taken from the first loaded entry, not from the
                    // in-memory model.
                    if (historyList[0].bookMark == 1) {
                        // The whole entity is rewritten from the model with bookMark 0, the
                        // current epoch milliseconds as a string in the eighth field, and the note
                        // kept.
                        fragment.resultsHolder?.updateScanData(
                            ScanDataEntity(
                                model.scanDataModel!!.scannedId,
                                model.scanDataModel!!.scannedCode,
                                model.scanDataModel!!.scannedType,
                                model.scanDataModel!!.scannedImg,
                                model.scanDataModel!!.time,
                                model.scanDataModel!!.result,
                                model.scanDataModel!!.date, System.currentTimeMillis().toString(),
                                0,
                                model.scanDataModel?.note
                            )
                        )
                        if (AppState.isSearchMode) {
                            fragment.filteredItems[position].scanDataModel?.bookMark = 0
                            fragment.adapter?.notifyItemChanged(position)
                            fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                            fragment.noItemsText?.visibility =
                                if (fragment.filteredItems.isEmpty()) View.VISIBLE else View.GONE
                        } else {
                            fragment.historyModelList[position].scanDataModel?.bookMark = 0
                            fragment.adapter?.notifyItemChanged(position)
                            fragment.noItemsText?.text = fragment.getString(R.string.no_history_found)
                            fragment.noItemsText?.visibility =
                                if (fragment.historyModelList.isEmpty()) View.VISIBLE else View.GONE
                        }
                        fragment.adapter?.selectedPosition = -1
                        fragment.adapter?.animationPending = false
                    } else {
                        // This is the same rewrite as above, with bookMark 1.
                        fragment.resultsHolder?.updateScanData(
                            ScanDataEntity(
                                model.scanDataModel!!.scannedId,
                                model.scanDataModel!!.scannedCode,
                                model.scanDataModel!!.scannedType,
                                model.scanDataModel!!.scannedImg,
                                model.scanDataModel!!.time,
                                model.scanDataModel!!.result,
                                model.scanDataModel!!.date, System.currentTimeMillis().toString(),
                                1,
                                model.scanDataModel?.note
                            )
                        )
                        if (AppState.isSearchMode) {
                            fragment.filteredItems[position].scanDataModel?.bookMark = 1
                            fragment.adapter?.notifyItemChanged(position)
                            fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                            fragment.noItemsText?.visibility =
                                if (fragment.filteredItems.isEmpty()) View.VISIBLE else View.GONE
                        } else {
                            fragment.historyModelList[position].scanDataModel?.bookMark = 1
                            fragment.adapter?.notifyItemChanged(position)
                            fragment.noItemsText?.text = fragment.getString(R.string.no_result_found)
                            fragment.noItemsText?.visibility =
                                if (fragment.historyModelList.isEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens GenerateInfoActivity in edit mode for the row's scan. The format name first comes from
     * the label stored in the result JSON, with the scannedType mapping as a fallback. Nothing
     * happens when scanDataModel is null.
     */
    override fun onItemRecycled(model: HistoryModel) {
        if (model.scanDataModel != null) {
            val bundle = Bundle()
            var formatName: String?
            val labelHolder: LabelHolder = Gson().fromJson(model.scanDataModel?.result, LabelHolder::class.java)
            try {
                // BarcodeFormat.valueOf throws for a null label or a name that is not an enum
                // constant, which sends control to the fallback.
                formatName = getFormatName(BarcodeFormat.valueOf(labelHolder.label))
            } catch (e: Exception) {
                Log.e("TAG", "getBundle: ${e.message}")

                val scannedCode = model.scanDataModel?.scannedCode
                // Throws if scannedType is null; this line is reached only after the label lookup
                // has failed.
                val scannedType = model.scanDataModel?.scannedType!!
                // Code of the stored scan type, resolved to a barcode format below
                val typeCode = when (scannedType) {
                    "EMAIL_ADDRESS" -> 2
                    "Code 39" -> 2
                    "Code 128" -> 1
                    "ISBN" -> 3
                    "Code 93" -> 4
                    "PRODUCT" -> 5
                    "SMS" -> 6
                    "Codabar" -> 8
                    "WIFI" -> 9
                    "GEO" -> 10
                    "CALENDAR" -> 11
                    "Data Matrix" -> 16
                    "EAN 13" -> 32
                    "EAN 8" -> 64
                    "ITF" -> 128
                    "UPC A" -> 512
                    "UPC E" -> 1024
                    "PDF 417" -> 2048
                    "AZTEC" -> 4096
                    "PAYPAL", "Contact", "WHATSAPP", "INSTAGRAM", "SPOTIFY", "YOUTUBE",
                    "URL", "APPS", "VIBER", "ADDRESSBOOK", "FACEBOOK" -> 13
                    else -> 7
                }
                // The ZXing Result is built with no raw bytes or points and serves only to carry
                // the format into getFormatName.
                val resultValue = Result(scannedCode, null, null, toBarcodeFormat(typeCode))
                formatName = getFormatName(resultValue.barcodeFormat)
            }


            // filter_type rules: "CLIPBOARD" gives "TEXT" and "APPS" gives "URL". For any other
            // type, a QR code keeps the stored scannedType and other formats use their format
            // name. For example, a QR scan stored as "WIFI" sends "WIFI", and an EAN 13 label
            // sends its format name.
            if (model.scanDataModel?.scannedType == "CLIPBOARD") {
                bundle.putString("filter_type", "TEXT")
            } else if (model.scanDataModel?.scannedType == "APPS") {
                bundle.putString("filter_type", "URL")
            } else {
                if (formatName == "QR Code") {
                    bundle.putString("filter_type", model.scanDataModel?.scannedType)
                } else {
                    bundle.putString("filter_type", formatName)
                }
            }
            bundle.putString("content", model.scanDataModel?.scannedCode)
            // Throws if scannedId is null, before the activity is started.
            bundle.putInt("id", model.scanDataModel?.scannedId!!)
            bundle.putString("from_screen", "BatchScanningHistory")
            bundle.putBoolean("scan_model", true)
            bundle.putBoolean("is_edit", true)
            // The complete scan model is passed as Gson JSON under "model", alongside the separate
            // content and id extras.
            bundle.putString("model", Gson().toJson(model.scanDataModel))
            // mContext must be non-null here, or the !! throws and no activity opens.
            GenerateInfoActivity.start(fragment.mContext!!, bundle)

        }
    }
}
