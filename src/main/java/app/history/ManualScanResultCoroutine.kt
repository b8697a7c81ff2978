/*
 * Handles a barcode result that an earlier step left in the fragment's preferences under "bc_img"
 * and "bc_raw", then either finishes the scan or first runs an interstitial-ad gate. In batch mode
 * it goes straight to the ad gate. Otherwise, when resultFlag is set, it appends the code to the
 * fragment's on-screen list and, if enabled, to the history database. Failing that, it stops the
 * camera, then runs the same ad gate as batch mode. The gate reads premium flags, remote config,
 * AppState.interAdInterval and a persisted ad counter, and works on the AppDelegateX ad slots.
 * When an ad is shown, the passed ad callbacks take over instead of scanPresenter.onScanFinished.
 */
package app.history

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import app.config.RemoteConfig
import app.scanresult.ResultFormatter
import com.google.gson.Gson
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.decodeBitmapSafe
import app.dialogs.flagX
import app.dialogs.showInterstitialAd
import app.dialogs.toBarcodeFormat
import ads.isPremium
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ManualScanResultCoroutine(@JvmField val fragment: AdHostFragment) {
    /**
     * Runs straight through on the caller's thread; the only deferred work is the ResetFlagLambda
     * calls posted to the main looper 500 ms later. The two top-level branches repeat the same
     * preamble: reset the note, read the stored image and raw text, and return early if either is
     * missing.
     */
    public fun invokeSuspend() {
        val mainFragment = this.fragment
        // A null isBatchMode fails the == true test, so null is handled like false and goes to the
        // non-batch branch.
        if (mainFragment.isBatchMode == true) {
            // Resets the stored note to a single space before this result is processed, so a note
            // left from an earlier scan is not carried over.
            mainFragment.prefs?.putString2("note_value", " ")
            val logoBase64 = mainFragment.prefs
            val bitmapImage = logoBase64?.getString("bc_img")

            val bc_raw_value = mainFragment.prefs?.getString("bc_raw")

            val decodedBitmap = bitmapImage?.let { decodeBitmapSafe(it) }

            // If the image is missing or cannot be decoded, or the raw text is missing, the method
            // returns here without calling onScanFinished and without touching ads.
            if (decodedBitmap == null) return
            if (bc_raw_value == null) return

            if (!PrefsStore.getInstance(mainFragment.activity)
                    .getBoolean("is_premium")
            ) {
                if (RemoteConfig.getInstance().getBoolean("is_scan_int_ad")) {
                    val context = mainFragment.context
                    if (context != null && !isPremium(context)) {
                        // "ads_cache_id_type" chooses the ad mechanism: 3 uses showInterstitialAd
                        // with the cached ad units, and any other value uses the interstitial
                        // slots held on AppDelegateX.
                        val cacheIdType = RemoteConfig.getInstance().getLong("ads_cache_id_type")
                        val mainActivity = mainFragment.activity
                        if (mainActivity != null) {
                            if (cacheIdType == 3L) {
                                // The context must be a MainActivityKt or this cast throws. While
                                // splashAdShown is false, this scan shows the splash interstitial
                                // placement instead of the regular counted one.
                                if (!(mainFragment.context as MainActivityKt).splashAdShown) {
                                    (mainActivity.applicationContext as AppDelegateX).isLoaded = true
                                    // isLoaded is set true just above, and ResetFlagLambda runs
                                    // 500 ms later on the main thread, whether or not the ad
                                    // appears.
                                    Handler(Looper.getMainLooper())
                                        .postDelayed({ ResetFlagLambda(mainActivity, mainFragment).invoke() }, 500L)
                                    // This path does not call onScanFinished itself; what happens
                                    // after the ad is left to the three actions passed here.
                                    showInterstitialAd(
                                        mainActivity,
                                        ADUnitPlacements.ADS_CACHE_SPLASH_INTER_AD.adUnitIDAM,
                                        SetDelegateFlagAction(mainActivity),
                                        NoOpUnitAction,
                                        ClearMainFlagsLambda(mainFragment, mainActivity))
                                } else {
                                    // The interstitial is shown only once every interAdInterval scans
                                    val showAd: Boolean
                                    // Worked example with interAdInterval 3 and a counter of 0:
                                    // the first three scans raise the counter to 1, 2 and 3 with
                                    // no ad; on the fourth, 3 < 3 is false, so the counter resets
                                    // to 0 and the ad shows. An interval of 0 shows an ad every
                                    // time. With an interval of -1 and a counter of 0, 0 < -1 is
                                    // false, so the ad is shown too.
                                    if (AppState.interAdInterval != 0L) {
                                        val counter = PrefsStore.getInstance(mainFragment.context).getAdCounter(0L)
                                        val interval = AppState.interAdInterval
                                        if (counter < interval) {
                                            // The increment is skipped only when the interval is
                                            // -1; a counter that is not below the interval goes to
                                            // the reset branch instead.
                                            if (interval != -1L) {
                                                val next =
                                                    PrefsStore.getInstance(mainFragment.context).getAdCounter(0L) + 1L
                                                PrefsStore.getInstance(mainFragment.context).setAdCounter(next)
                                                Log.d(
                                                    "CounterValue Counter2",
                                                    PrefsStore.getInstance(mainFragment.context).getAdCounter(next)
                                                        .toString()
                                                )
                                            }
                                            showAd = false
                                        } else {
                                            // The counter is set back to 0 before the ad is shown,
                                            // so the next interval's count starts fresh even if
                                            // the ad then fails to display.
                                            PrefsStore.getInstance(mainFragment.context).setAdCounter(0L)
                                            Log.d(
                                                "CounterValue Counter1",
                                                PrefsStore.getInstance(mainFragment.context).getAdCounter(0L)
                                                    .toString()
                                            )
                                            showAd = true
                                        }
                                    } else {
                                        showAd = true
                                    }
                                    if (showAd) {
                                        val adContext = mainFragment.context
                                        if (adContext != null && !isPremium(adContext)) {
                                            showInterstitialAd(
                                                mainActivity,
                                                ADUnitPlacements.ADS_CACHE_INTER_AM.adUnitIDAM,
                                                SetDelegateFlagAction(mainActivity),
                                                NoOpUnitAction,
                                                ClearMainFlagsLambda(mainFragment, mainActivity),
                                                ResumeAdLambda(mainActivity, mainFragment)
                                            )
                                            return
                                        }
                                    }
                                    mainFragment.scanPresenter?.onScanFinished()
                                }
                            } else {
                                // secondInterAdPair is a preloaded interstitial held on the
                                // application object. When it exists, it takes priority over
                                // interAdPair and the counter is not consulted.
                                val splashInterAdPair =
                                    (mainActivity.applicationContext as AppDelegateX).secondInterAdPair
                                if (splashInterAdPair != null) {
                                    (mainActivity.applicationContext as AppDelegateX).isLoaded = true
                                    Handler(Looper.getMainLooper())
                                        .postDelayed({ ResetFlagLambda(mainActivity, mainFragment).invoke() }, 500L)
                                    val adContext = mainFragment.context
                                    if (adContext != null) {
                                        // The slot is cleared whenever the ad is not loaded or
                                        // showAd returns false, so a failed or stale ad is not
                                        // reused on the next scan.
                                        if (splashInterAdPair.isLoaded) {
                                            // The fragment's context is cast to Activity and
                                            // passed twice, so this path requires the fragment to
                                            // be attached to an Activity host.
                                            if (!splashInterAdPair.showAd(adContext as Activity, adContext, false)) {
                                                (mainFragment.activity?.applicationContext as AppDelegateX)
                                                    .secondInterAdPair = null
                                            }
                                        } else {
                                            (mainFragment.activity?.applicationContext as AppDelegateX)
                                                .secondInterAdPair = null
                                        }
                                        // AdFullScreenCallback gets the context and fragment, so
                                        // it can carry on the scan flow once the full-screen ad
                                        // ends. If the context was null, nothing in this branch
                                        // runs and onScanFinished is not called.
                                        val interAM: InterstitialAd? = splashInterAdPair.interAM
                                        interAM?.setFullScreenContentCallback(
                                            AdFullScreenCallback(adContext, mainFragment)
                                        )
                                    }
                                } else {
                                    val interAdPair =
                                        (mainActivity.applicationContext as AppDelegateX).interAdPair
                                    if (interAdPair != null) {
                                        AppState.isGuidelineValueNot.set(true)
                                        val showAd: Boolean
                                        // An interval of 0 marks the ad as loaded and shows it on
                                        // every scan.
                                        if (AppState.interAdInterval == 0L) {
                                            (mainActivity.applicationContext as AppDelegateX).isLoaded = true
                                            showAd = true
                                        } else {
                                            val counter =
                                                PrefsStore.getInstance(mainFragment.context).getAdCounter(0L)
                                            val interval = AppState.interAdInterval
                                            if (counter < interval) {
                                                if (interval != -1L) {
                                                    val next =
                                                        PrefsStore.getInstance(mainFragment.context)
                                                            .getAdCounter(0L) + 1L
                                                    PrefsStore.getInstance(mainFragment.context).setAdCounter(next)
                                                    Log.d(
                                                        "CounterValue Counter4",
                                                        PrefsStore.getInstance(mainFragment.context)
                                                            .getAdCounter(0L).toString()
                                                    )
                                                }
                                                // Unlike the cached path, the scan is finished
                                                // inside the counting branch. When an ad is due,
                                                // onScanFinished is not called here and showInterAd
                                                // takes over.
                                                mainFragment.scanPresenter?.onScanFinished()
                                                showAd = false
                                            } else {
                                                PrefsStore.getInstance(mainFragment.context).setAdCounter(0L)
                                                (mainActivity.applicationContext as AppDelegateX).isLoaded = true
                                                Log.d(
                                                    "CounterValue Counter3",
                                                    PrefsStore.getInstance(mainFragment.context)
                                                        .getAdCounter(0L).toString()
                                                )
                                                showAd = true
                                            }
                                        }
                                        if (showAd) {
                                            mainFragment.showInterAd(mainActivity)
                                        }
                                    } else {
                                        // No preloaded ad is available: a new load is requested
                                        // with the "main_scan_fragment" tag, isLoaded is set
                                        // false, and the scan finishes at once without an ad.
                                        Log.d("loadAd", "MainScanFragment 1701")
                                        (mainFragment.activity?.applicationContext as AppDelegateX)
                                            .loadInterstitial("main_scan_fragment")
                                        AppState.isGuidelineValueNot.set(true)
                                        (mainActivity.applicationContext as AppDelegateX).isLoaded = false
                                        mainFragment.scanPresenter?.onScanFinished()
                                    }
                                }
                            }
                        }
                        return
                    }
                }
                // Reached when "is_scan_int_ad" is off, or when the context is null or the user is
                // premium by isPremium.
                Log.d("adsTAG", "without ads else: ")
                mainFragment.scanPresenter?.onScanFinished()
            } else {
                mainFragment.scanPresenter?.onScanFinished()
            }
        } else {
            mainFragment.prefs?.putString2("note_value", " ")
            val logoBase642 = mainFragment.prefs
            val bitmapImage2 = logoBase642?.getString("bc_img")

            val bc_raw_value2 = mainFragment.prefs?.getString("bc_raw")

            val decodedBitmapSafe2 = bitmapImage2?.let { decodeBitmapSafe(it) }

            if (decodedBitmapSafe2 == null) return
            if (bc_raw_value2 == null) return

            if (mainFragment.resultFlag == true) {
                val scannedCode = bc_raw_value2

                // The overlay, both icons and the count text take the "selected_color_scheme"
                // color. PorterDuff SRC_IN replaces the icon color while keeping the icon's alpha.
                mainFragment.overlayView?.visibility = View.VISIBLE
                val selectedColor =
                    PrefsStore.getInstance(mainFragment.context).getInt("selected_color_scheme")
                mainFragment.colorIconLeft?.setColorFilter(
                    selectedColor,
                    PorterDuff.Mode.SRC_IN
                )
                mainFragment.colorIconRight?.setColorFilter(
                    selectedColor,
                    PorterDuff.Mode.SRC_IN
                )
                mainFragment.countText?.setTextColor(selectedColor)
                if (!mainFragment.scannedCodes.contains(scannedCode)) {
                    if (mainFragment.isScannerRunning) {
                        // The camera is stopped and the torch is turned off before the result is
                        // shown, so no further frames are decoded while it is on screen.
                        mainFragment.stopScanning()
                    }
                    if (mainFragment.isTorchOn) {
                        mainFragment.toggleFlash()
                    }

                    mainFragment.scannedCodes.add(scannedCode)
                    flagX = true

                    // prefs cannot be null here, because bc_raw_value2 was read through it.
                    // "bc_format" is an int that toBarcodeFormat maps to a ZXing BarcodeFormat,
                    // which may be null.
                    val format: BarcodeFormat? = toBarcodeFormat(
                        mainFragment.prefs!!.getInt("bc_format")
                    )
                    // The ZXing Result is built with no raw bytes and no result points. Gson
                    // serializes it, and that JSON is saved on the fragment and then copied into
                    // the history entity.
                    val result = Result(scannedCode, null, null, format)
                    val jsonParserList = Gson().toJson(result)
                    mainFragment.jsonResult = jsonParserList
                    // showResult runs only while the fragment has an activity. Recording the scan
                    // below happens either way.
                    if (mainFragment.activity != null) {
                        val resultFormatter = ResultFormatter(mainFragment.activity)
                        mainFragment.showResult(resultFormatter, scannedCode)
                    }
                    // One timestamp feeds every time field. "date" and "time_modified" are epoch
                    // milliseconds as strings; "date1" uses the pattern "dd MMM,  hh:mm" in
                    // English, a 12-hour clock with no AM/PM marker.
                    val time = System.currentTimeMillis()
                    SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    val sdf = SimpleDateFormat("dd MMM,  hh:mm", Locale.ENGLISH)
                    val logoBase64 = mainFragment.prefs
                    // The entity stores the encoded "bc_img" string, not the decoded bitmap.
                    val logoBase65 =
                        logoBase64?.getString("bc_img")
                    val scanType = mainFragment.scanType
                    val date = time.toString()
                    val resultJson = mainFragment.jsonResult
                    val date1 = sdf.format(time).toString()
                    val time_modified = time.toString()
                    val entity = ScanDataEntity(
                        0,
                        scannedCode,
                        scanType,
                        logoBase65,
                        date,
                        resultJson,
                        date1,
                        time_modified,
                        0,
                        ""
                    )
                    // Rows are written to the database only when "saveHistory" is true. Otherwise
                    // the entity goes into the in-memory scanResults list alone.
                    if (mainFragment.prefs?.getBoolean("saveHistory") == true) {
                        // When duplicates are not allowed, the existing row for this code is
                        // looked up and removed through deleteScanByCodes before inserting, so the
                        // new scan replaces it rather than adding a second row. A null prefs or
                        // database throws at the !! operators.
                        if (!mainFragment.prefs?.getBoolean("duplicate_qr_barcode")!!) {
                            val somthingExistInDB =
                                mainFragment.database!!.scanDao().getScanDataByCode(scannedCode)
                            if (somthingExistInDB != null) {
                                val list = ArrayList<String>()
                                list.add(somthingExistInDB.scannedCode)
                                mainFragment.database!!.scanDao().deleteScanByCodes(list)
                            }
                        }

                        // isFromScan is set only on entities that are persisted; entities kept
                        // only in memory keep the value the constructor gave them.
                        entity.isFromScan = true

                        entity.scannedId = mainFragment.database?.scanDao()?.insertScanData(entity)?.toInt()!!
                        Log.e(
                            mainFragment.logTag,
                            "not Added:" + entity.scannedId + " " + entity.scannedCode
                        )
                    }
                    // The entity is added to scanResults whether or not it was saved, and the
                    // counter text shows the new list size, for example "3" after three distinct
                    // codes.
                    mainFragment.scanResults.add(entity)
                    mainFragment.countText?.text =
                        mainFragment.scanResults.size.toString()
                }

                // This branch sets isGuidelineValueNot to false, even for a duplicate code. The
                // ad-gate paths below set it to true instead.
                AppState.isGuidelineValueNot.set(false)
            } else {
                // Single-result path: the camera, torch and scanner state are reset first, then
                // the same ad gate as the batch branch runs. It uses UnitLambda, ResetFlagsLambda,
                // EnableAdsAction and AdFullScreenCallback2 as its callbacks.
                if (mainFragment.isScannerRunning) {
                    mainFragment.stopScanning()
                }
                if (mainFragment.isTorchOn) {
                    mainFragment.toggleFlash()
                }
                mainFragment.resetScanner()

                if (!PrefsStore.getInstance(mainFragment.activity)
                        .getBoolean("is_premium")
                ) {
                    if (RemoteConfig.getInstance().getBoolean("is_scan_int_ad")) {
                        val context = mainFragment.context
                        if (context != null && !isPremium(context)) {
                            val cacheIdType = RemoteConfig.getInstance().getLong("ads_cache_id_type")
                            val mainActivity = mainFragment.activity
                            if (mainActivity != null) {
                                if (cacheIdType == 3L) {
                                    if (!(mainFragment.context as MainActivityKt).splashAdShown) {
                                        (mainActivity.applicationContext as AppDelegateX).isLoaded = true
                                        Handler(Looper.getMainLooper()).postDelayed({ ResetFlagLambda(mainActivity, mainFragment).invoke() }, 500L)
                                        showInterstitialAd(
                                            mainActivity,
                                            ADUnitPlacements.ADS_CACHE_SPLASH_INTER_AD.adUnitIDAM,
                                            SetDelegateFlagAction(mainActivity),
                                            UnitLambda,
                                            ResetFlagsLambda(mainFragment, mainActivity))
                                    } else {
                                        // The interstitial is shown only once every interAdInterval scans
                                        val showAd: Boolean
                                        if (AppState.interAdInterval != 0L) {
                                            val counter =
                                                PrefsStore.getInstance(mainFragment.context).getAdCounter(0L)
                                            val interval = AppState.interAdInterval
                                            if (counter < interval) {
                                                if (interval != -1L) {
                                                    val next =
                                                        PrefsStore.getInstance(mainFragment.context)
                                                            .getAdCounter(0L) + 1L
                                                    PrefsStore.getInstance(mainFragment.context).setAdCounter(next)
                                                    Log.d(
                                                        "CounterValue Counter6",
                                                        PrefsStore.getInstance(mainFragment.context)
                                                            .getAdCounter(0L).toString()
                                                    )
                                                }
                                                showAd = false
                                            } else {
                                                PrefsStore.getInstance(mainFragment.context).setAdCounter(0L)
                                                Log.d(
                                                    "CounterValue Counter5",
                                                    PrefsStore.getInstance(mainFragment.context)
                                                        .getAdCounter(0L).toString()
                                                )
                                                showAd = true
                                            }
                                        } else {
                                            showAd = true
                                        }
                                        if (showAd) {
                                            val adContext = mainFragment.context
                                            if (adContext != null && !isPremium(adContext)) {
                                                showInterstitialAd(
                                                    mainActivity,
                                                    ADUnitPlacements.ADS_CACHE_INTER_AM.adUnitIDAM,
                                                    SetDelegateFlagAction(mainActivity),
                                                    UnitLambda,
                                                    ResetFlagsLambda(mainFragment, mainActivity),
                                                    EnableAdsAction(mainFragment, mainActivity)
                                                )
                                                return
                                            }
                                        }
                                        mainFragment.scanPresenter?.onScanFinished()
                                    }
                                } else {
                                    val splashInterAdPair =
                                        (mainActivity.applicationContext as AppDelegateX).secondInterAdPair
                                    // When the preloaded secondary ad exists, it is used without
                                    // checking the counter, and the slot is cleared if the ad is
                                    // not loaded or showAd fails.
                                    if (splashInterAdPair != null) {
                                        (mainActivity.applicationContext as AppDelegateX).isLoaded = true
                                        Handler(Looper.getMainLooper())
                                            .postDelayed({ ResetFlagLambda(mainActivity, mainFragment).invoke() }, 500L)
                                        val adContext = mainFragment.context
                                        if (adContext != null) {
                                            if (splashInterAdPair.isLoaded) {
                                                if (!splashInterAdPair.showAd(
                                                        adContext as Activity,
                                                        adContext,
                                                        false
                                                    )
                                                ) {
                                                    (mainFragment.activity?.applicationContext as AppDelegateX)
                                                        .secondInterAdPair = null
                                                }
                                            } else {
                                                (mainFragment.activity?.applicationContext as AppDelegateX)
                                                    .secondInterAdPair = null
                                            }
                                            // AdFullScreenCallback2 is attached here, where the
                                            // batch branch uses AdFullScreenCallback.
                                            val interAM: InterstitialAd? = splashInterAdPair.interAM
                                            interAM?.setFullScreenContentCallback(
                                                AdFullScreenCallback2(adContext, mainFragment)
                                            )
                                        }
                                    } else {
                                        val interAdPair =
                                            (mainActivity.applicationContext as AppDelegateX).interAdPair
                                        if (interAdPair != null) {
                                            AppState.isGuidelineValueNot.set(true)
                                            val showAd: Boolean
                                            if (AppState.interAdInterval == 0L) {
                                                (mainActivity.applicationContext as AppDelegateX).isLoaded = true
                                                showAd = true
                                            } else {
                                                val counter =
                                                    PrefsStore.getInstance(mainFragment.context).getAdCounter(0L)
                                                val interval = AppState.interAdInterval
                                                if (counter < interval) {
                                                    if (interval != -1L) {
                                                        val next =
                                                            PrefsStore.getInstance(mainFragment.context)
                                                                .getAdCounter(0L) + 1L
                                                        PrefsStore.getInstance(mainFragment.context)
                                                            .setAdCounter(next)
                                                        Log.d(
                                                            "CounterValue Counter8",
                                                            PrefsStore.getInstance(mainFragment.context)
                                                                .getAdCounter(0L).toString()
                                                        )
                                                    }
                                                    mainFragment.scanPresenter?.onScanFinished()
                                                    showAd = false
                                                } else {
                                                    PrefsStore.getInstance(mainFragment.context).setAdCounter(0L)
                                                    (mainActivity.applicationContext as AppDelegateX)
                                                        .isLoaded = true
                                                    Log.d(
                                                        "CounterValue Counter7",
                                                        PrefsStore.getInstance(mainFragment.context)
                                                            .getAdCounter(0L).toString()
                                                    )
                                                    showAd = true
                                                }
                                            }
                                            if (showAd) {
                                                mainFragment.showInterAd(mainActivity)
                                            }
                                        } else {
                                            // No preloaded ad is held: a load is requested,
                                            // isLoaded is cleared, and the scan finishes now.
                                            Log.d("loadAd", "MainScanFragment 2975")
                                            (mainActivity.applicationContext as AppDelegateX)
                                                .loadInterstitial("main_scan_fragment")
                                            AppState.isGuidelineValueNot.set(true)
                                            (mainActivity.applicationContext as AppDelegateX).isLoaded = false
                                            mainFragment.scanPresenter?.onScanFinished()
                                        }
                                    }
                                }
                            }
                            // Ends every ad-enabled route; a null activity ends here with nothing
                            // shown and the scan not finished.
                            return
                        }
                    }
                    Log.d("adsTAG", "without ads else: ")
                    // Unlike the batch branch, the no-ad finish here sets isGuidelineValueNot to
                    // true before calling onScanFinished, for both the ads-off and premium cases.
                    AppState.isGuidelineValueNot.set(true)
                    mainFragment.scanPresenter?.onScanFinished()
                } else {
                    AppState.isGuidelineValueNot.set(true)
                    mainFragment.scanPresenter?.onScanFinished()
                }
            }
        }
    }
}
