/*
 * Handles the history list's row events for ScanFragment, reading and changing the fragment's
 * scanDataList, searchResultList and filteredList and refreshing adapter4 after each change.
 * Selection toggles move entries in and out of filteredList and report both lists to the
 * repository. A plain tap opens the item through onItemClick, possibly behind an interstitial
 * gated by remote config, premium status and a counter kept in PrefsStore. A long press flips the
 * stored bookmark, and the remaining callbacks delete the scan or open GenerateInfoActivity for
 * editing. Positions index the fragment's lists directly and are not range-checked here.
 */
package app.history

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.RemoteConfig
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.LabelHolder
import app.dialogs.PrefsStore
import app.dialogs.getFormatName
import app.dialogs.showInterstitialAd
import app.dialogs.toBarcodeFormat
import app.model.HistoryModel
import app.qrscan.presenter.ItemViewListener
import ads.isPremium
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

/**
 * Keeps no state of its own; everything it reads or changes lives on the fragment, AppState,
 * PrefsStore or the application object.
 */
class HistoryItemCallback(private val fragment: ScanFragment) : ItemViewListener {

    @SuppressLint("ResourceAsColor")
    override fun onItemBound(
        model: HistoryModel,
        position: Int,
        mItembtn: ConstraintLayout
    ) {
        // Selection is recorded only while AppState.configState is false. The whole list is
        // redrawn, and the repository receives both the selected subset and the full list.
        if (!AppState.configState) {
            fragment.scanDataList[position].scanData?.isSelected = true
            fragment.filteredList.add(fragment.scanDataList[position])
            fragment.adapter4?.notifyDataSetChanged()
            fragment.repository?.onResultsAdded(fragment.filteredList, fragment.scanDataList)
        }
    }

    override fun onItemClicked(
        model: HistoryModel,
        position: Int
    ) {
        // deleteScanData takes a list of ids, so the single scannedId is wrapped in one; a null
        // scanData skips the delete, while a null scannedId throws.
        val newList = ArrayList<Int>()
        model.scanData?.let {
            newList.add(it.scannedId!!)
            fragment.viewModel?.deleteScanData(newList)
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onItemSelected(
        model: HistoryModel,
        position: Int,
        mItembtn: ConstraintLayout,
        selected: Boolean
    ) {
        // A true selected deselects the row; false is a tap that opens the item.
        if (selected) {
            fragment.scanDataList[position].scanData?.isSelected = false
            fragment.filteredList.remove(fragment.scanDataList[position])
            fragment.repository?.onResultsRemoved(fragment.filteredList, fragment.scanDataList)
            // Removing the last selected entry redraws every row; otherwise only the row at
            // position is refreshed.
            if(fragment.filteredList.isEmpty()){
                fragment.adapter4?.notifyDataSetChanged()
            }else{
                fragment.adapter4?.notifyItemChanged(position)
            }
        } else if (RemoteConfig.get().getBoolean("is_scan_int_ad")) {
            val applicationContext = fragment.appContext
            if (applicationContext != null && !applicationContext.isPremium()) {
                val mainActivity: MainActivityKt? = fragment.mainActivity
                if (mainActivity != null) {
                    // An ads_cache_id_type of 3 shows the ADS_CACHE_INTER_AM unit through
                    // showInterstitialAd; any other value uses the interAdPair held by the
                    // application object, which must be an AppDelegateX or the cast throws.
                    if (RemoteConfig.get().getLong("ads_cache_id_type") == 3L) {
                        // adFlag is raised before the counter check, so it is set even when this
                        // click shows no ad.
                        AppState.adFlag.set(true)
                        // A limit of 0 shows the ad every time; otherwise the counter spaces ads out
                        val noAd = if (AppState.interLimit != 0L) {
                            // With interLimit 3 and a stored counter of 0, clicks one to three
                            // raise it to 3 and give false; the fourth sees 3 >= 3, resets it to 0
                            // and gives true, so an ad is tried every fourth click.
                            if (PrefsStore.getInstance(applicationContext)
                                    .getInterCounter(0) >= AppState.interLimit
                            ) {
                                PrefsStore.getInstance(applicationContext).setInterCounter(0L)
                                true
                            } else {
                                if (AppState.interLimit != -1L) {
                                    PrefsStore.getInstance(applicationContext).setInterCounter(
                                        PrefsStore.getInstance(applicationContext)
                                            .getInterCounter(0) + 1
                                    )
                                }
                                false
                            }
                        } else {
                            true
                        }
                        // A true noAd is the branch that tries to show an ad; false opens the item
                        // directly.
                        if (noAd) {
                            // Premium status is checked again on the fragment's current context
                            // just before showing.
                            val currentContext = fragment.appContext
                            if (currentContext != null && !currentContext.isPremium()) {
                                // Of the four callbacks the first is empty and the other three
                                // each open the item; the fourth also sets isLoaded to false on
                                // the application object.
                                showInterstitialAd(
                                    mainActivity,
                                    ADUnitPlacements.ADS_CACHE_INTER_AM.adUnitIDAM,
                                    {},
                                    {
                                        fragment.onItemClick(model, position)
                                    },
                                    {
                                        fragment.onItemClick(model, position)
                                    },
                                    {
                                        (mainActivity.applicationContext as AppDelegateX).isLoaded =
                                            false
                                        fragment.onItemClick(model, position)
                                    })
                            } else {
                                fragment.onItemClick(model, position)
                            }
                        } else {
                            fragment.onItemClick(model, position)
                        }
                    } else {
                        val appDelegateX =
                                mainActivity.applicationContext as AppDelegateX
                        // The counter is only advanced on this branch, so clicks made while no
                        // interAdPair is held do not count toward interLimit.
                        if (appDelegateX.interAdPair != null) {
                            AppState.adFlag.set(true)
                            var onClosed:()-> Unit
                            // Same rule as the type 3 branch, on the same persisted counter.
                            val noAd = if (AppState.interLimit != 0L) {
                                if (PrefsStore.getInstance(applicationContext)
                                        .getInterCounter(0) >= AppState.interLimit
                                ) {
                                    PrefsStore.getInstance(applicationContext).setInterCounter(0L)
                                    true
                                } else {
                                    if (AppState.interLimit != -1L) {
                                        PrefsStore.getInstance(applicationContext).setInterCounter(
                                            PrefsStore.getInstance(applicationContext)
                                                .getInterCounter(0) + 1
                                        )
                                    }
                                    false
                                }
                            } else {
                                true
                            }
                            if (noAd) {
                                // Opening the item is deferred into onClosed, which is handed to
                                // InterstitialAdCallback instead of being called here.
                                onClosed = {
                                    fragment.onItemClick(model, position)
                                }
                                // interAdPair is read again; if it is now null, isLoaded is
                                // cleared and the item opens straight away.
                                val interAdPair = appDelegateX.interAdPair
                                if (interAdPair != null) {
                                    // showAd runs only while the fragment has a context, and the
                                    // full-screen callback is attached to interAM after that call;
                                    // with a null interAM no callback is attached.
                                    fragment.appContext?.let { interAdPair.showAd(mainActivity, it, false) }
                                    interAdPair.interAM?.fullScreenContentCallback= InterstitialAdCallback(fragment,mainActivity,onClosed)
                                } else {
                                    appDelegateX.isLoaded = false
                                    onClosed()
                                }
                            }else{
                                fragment.onItemClick(model, position)
                            }
                        } else {
                            // With no pair held, a load is started under the scan_fragment tag for
                            // later clicks, and this click opens the item without an ad.
                            Log.d("loadAd", "ScanFramgnet 527")
                            (mainActivity.applicationContext as AppDelegateX).loadInterstitial ("scan_fragment")
                            fragment.onItemClick(model, position)
                        }
                    }
                } else {
                    fragment.onItemClick(model, position)
                }
            } else {
                fragment.onItemClick(model, position)
            }
        } else {
            fragment.onItemClick(model, position)
        }
    }

    override fun onItemLongClicked(
        model: HistoryModel,
        position: Int
    ) {

        // The analytics event is logged only while the fragment is attached to an activity.
        fragment.activity?.let {
            AnalyticsLogger.logEvent(it,"history_item_add_to_fav", false)
        }

        Log.d(
            "FilterTAG",
            "historyModelListSize: " + fragment.scanDataList.size
        )

        // Without a viewModel the long press only logs. The row is requested by scannedId (a null
        // id throws), then the toggle reads the first element of scanHistory's current value; a
        // null or empty value changes nothing.
        fragment.viewModel?.let { model1 ->

            model1.loadScanData(model.scanData?.scannedId!!)

            model1.scanHistory?.value?.let { list ->

                if (list.isNotEmpty()) {

                    // A stored bookMark of 1 is written back as 0; any other value takes the else
                    // branch and is written as 1.
                    if (list[0].bookMark == 1) {

                        // The row is rewritten with bookMark set to 0 and sqlDate set to now,
                        // with every other field copied from the model. A null scanData, scannedId
                        // or scannedCode throws.
                        model1.updateScanData(
                            ScanDataEntity(
                            scannedId = model.scanData!!.scannedId!!,
                            scannedCode = model.scanData!!.scannedCode!!,
                            scannedType = model.scanData!!.scannedType,
                            scannedImg = model.scanData!!.scannedImg,
                            time = model.scanData!!.time,
                            result = model.scanData!!.result,
                            date = model.scanData!!.date,
                            sqlDate = System.currentTimeMillis().toString(),
                            bookMark = 0,
                            note = model.scanData!!.note
                        )
                        )

                        // In result mode the row belongs to searchResultList, so position indexes
                        // that list and the scan button stays hidden.
                        if(AppState.isResultMode) {
                            // The in-memory entry is changed to match the database write, then
                            // only that row is redrawn.
                            fragment.searchResultList[position].scanData?.bookMark = 0
                            fragment.adapter4?.notifyItemChanged(position)
                            fragment.repository?.onScanStopped()
                            fragment.noItemsText?.text  = fragment.appContext?.getString(R.string.no_result_found)
                            fragment.noItemsText?.visibility = if(fragment.searchResultList.isEmpty()){
                                View.VISIBLE
                            }else{
                                View.GONE
                            }
                            fragment.moveToScanButton?.visibility = View.GONE
                        }else {
                            fragment.scanDataList[position].scanData?.bookMark = 0
                            fragment.adapter4?.notifyItemChanged(position)
                            fragment.repository?.onScanStopped()
                            fragment.noItemsText?.text       = fragment.appContext?.getString(R.string.no_history_found)
                            fragment.noItemsText?.visibility = if (fragment.scanDataList.isEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            // Outside result mode the scan button follows the same empty-list rule
                            // as the message.
                            fragment.moveToScanButton?.visibility = if (fragment.scanDataList.isEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        // Only the unbookmark path resets the adapter's selectedPosition and
                        // pending animation; the bookmark path leaves them unchanged.
                        fragment.adapter4?.selectedPosition = -1
                        fragment.adapter4?.animationPending = false

                    } else {

                        // Fields are passed by position in the order of the named call above,
                        // ending with sqlDate set to now, bookMark 1 and the note.
                        model1.updateScanData(
                            ScanDataEntity(model.scanData!!.scannedId!!,
                            model.scanData!!.scannedCode!!,
                            model.scanData!!.scannedType,
                                model.scanData!!.scannedImg,
                            model.scanData!!.time,
                            model.scanData!!.result,
                            model.scanData!!.date,
                                System.currentTimeMillis().toString(),
                            1, model.scanData!!.note)
                        )

                        // Mirrors the UI update above with bookMark 1, choosing searchResultList
                        // or scanDataList by result mode.
                        if(AppState.isResultMode) {
                            fragment.searchResultList[position].scanData?.bookMark = 1
                            fragment.adapter4?.notifyItemChanged(position)
                            fragment.repository?.onScanStopped()
                            fragment.noItemsText?.text       = fragment.appContext?.getString(R.string.no_result_found)
                            fragment.noItemsText?.visibility = if (fragment.searchResultList.isEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            fragment.moveToScanButton?.visibility = View.GONE
                        }else {
                            fragment.scanDataList[position].scanData?.bookMark = 1
                            fragment.adapter4?.notifyItemChanged(position)
                            fragment.repository?.onScanStopped()
                            fragment.noItemsText?.text = fragment.appContext?.getString(R.string.no_history_found)
                            fragment.noItemsText?.visibility = if (fragment.scanDataList.isEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            fragment.moveToScanButton?.visibility = if (fragment.scanDataList.isEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }



                    }
                }
            }
        }
    }

    override fun onItemRecycled(model: HistoryModel) {
        model.scanData?.let {

            val bundle = Bundle()
            var format:String
            val jsonParser = Gson()
            // A null scanData does nothing. Parsing sits outside the try below, so malformed
            // result JSON is not caught by its fallback.
            val obj: LabelHolder = jsonParser.fromJson(it.result, LabelHolder::class.java)


            // When label names no BarcodeFormat constant, valueOf throws and the format is instead
            // derived from scannedType through getBarcodeFormatId and toBarcodeFormat, wrapped in
            // a zxing Result only to read barcodeFormat back; a null scannedType throws there.
            format = try {
                getFormatName(BarcodeFormat.valueOf(obj.label))
            } catch (e: Exception) {
                Log.e("TAG", "getBundle: " + e.message)
                getFormatName(
                    Result(
                        it.scannedCode,
                        null,
                        null, toBarcodeFormat(
                            fragment.getBarcodeFormatId(it.scannedType!!)
                        )
                    ).barcodeFormat
                )
            }


            // Checked in order: CLIPBOARD maps to TEXT and APPS to URL whatever the format, a QR
            // Code keeps its stored scannedType, and any other format uses its getFormatName name.
            if (it.scannedType == "CLIPBOARD") {
                bundle.putString("filter_type", "TEXT")
            } else if (it.scannedType == "APPS") {
                bundle.putString("filter_type", "URL")
            } else if (format == "QR Code") {
                bundle.putString("filter_type", it.scannedType)
            } else {
                bundle.putString("filter_type", format)
            }
            // The editor gets the raw content, the row id (a null scannedId throws) and the whole
            // entity as JSON, flagged as an edit opened from History.
            bundle.putString("content", it.scannedCode)
            bundle.putInt("id", it.scannedId!!)
            bundle.putString("from_screen", "History")
            bundle.putBoolean("scan_model", true)
            bundle.putBoolean("is_edit", true)
            bundle.putString("model", Gson().toJson(it))
            // A fragment with no context throws here through the non-null assertion.
            GenerateInfoActivity.start(fragment.appContext!!, bundle)
        }
    }
}
