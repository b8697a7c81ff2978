/*
 * Handles the two buttons of a scan-result dialog. The confirm path closes the dialog and
 * overwrites a fixed set of preference keys with the scanned text. It renders that text as a
 * CODE_128 bitmap, saves it through the context, and stores the returned value under "bc_img". It
 * then picks an interstitial path from remote-config flags, premium status, cached ad objects and
 * a persisted counter, and usually ends by calling adCallback.onScanSuccess. The cancel path only
 * closes the dialog and clears the ad flags.
 */
package app.history

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.zxing.BarcodeFormat
import app.qrscan.presenter.ScanCallback
import app.config.RemoteConfig
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.BarcodeBitmapEncoder
import app.dialogs.saveQrImage
import app.dialogs.showInterstitialAd
import ads.isPremium

/**
 * All state it reads or writes lives on the host fragment, the application object, AppState and
 * PrefsStore, so the listener itself holds nothing between clicks.
 */
class BarcodeScanListener(private val fragment: AdHostFragment) : ScanCallback {

    override fun onScanButtonClick(barcode: String) {
        // The dialog is dismissed and its reference cleared first, so the fragment never holds a
        // closed dialog once the ad flow begins.
        fragment.dialog?.dismiss()
        fragment.dialog = null

        fragment.resetAdState()

        fragment.adFlowActive = false

        // These keys are overwritten on every scan, so the store only ever holds the values of the
        // most recent scan.
        fragment.prefs?.putString("barcode_type", "TEXT")
        fragment.prefs?.putString("bc_raw", barcode)

        // The note is blanked so a note from an earlier record does not carry over to this scan.
        fragment.prefs?.putString("note_value", "")

        fragment.prefs?.putString("filterTypeFragment", "SCAN")

        fragment.prefs?.putInt("barcode_id", 0)
        fragment.prefs?.putInt("bookmark", 0)
        fragment.prefs?.putInt("bc_value", 7)
        fragment.prefs?.putInt("bc_format", 1)

        val codeValue = barcode

        // The raw text is rendered as a 500 by 200 CODE_128 bitmap, whatever format the text was
        // scanned in.
        val bitmap = BarcodeBitmapEncoder.encodeBitmap(codeValue, BarcodeFormat.CODE_128, 500, 200)


        fragment.prefs?.let {
            // If the fragment has no context, nothing is saved and null is written under "bc_img".
            val url = fragment.context?.let { it1 -> it1.saveQrImage(bitmap) }
            it.putString("bc_img", url)
        }


        // Ads are considered only when the remote flag is on and a context exists that is not
        // premium; otherwise control falls to the final else branch.
        if (RemoteConfig.getInstance().getBoolean("is_scan_int_ad") && fragment.context?.let { !it.isPremium() } == true) {
            val ads_cache_id_type = RemoteConfig.getInstance().getLong("ads_cache_id_type")
            fragment.activity?.let {
                // Which ad path runs depends on whether the remote value "ads_cache_id_type"
                // equals 3.
                if (ads_cache_id_type == 3L) {
                    // The splash interstitial is shown once; afterwards the counter-limited interstitial is used
                    if (!(fragment.context as MainActivityKt).splashAdShown) {
                        (it.applicationContext as AppDelegateX).isLoaded = true

                        // Success is posted 500 ms later, independent of the interstitial's
                        // callbacks, so the scan result still proceeds if the ad fails or never
                        // appears.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                AppState.adShowing.set(true)
                                fragment.adCallback?.onScanSuccess()
                            }, 500
                        )

                        // Only onDismissed sets splashAdShown, so after a failed or undismissed
                        // splash ad the next scan tries the splash placement again.
                        showInterstitialAd(it,
                            placementResId = ADUnitPlacements.ADS_CACHE_SPLASH_INTER_AD.adUnitIDAM,
                            onFailed = {
                                (it.applicationContext as AppDelegateX).isLoaded = true
                            },
                            onShown = {},
                            onDismissed = {
                                (fragment.context as MainActivityKt).splashAdShown = true
                                (it.applicationContext as AppDelegateX).isLoaded = false
                            })
                    } else {
                        // Counter gating: with interCounterLimit 2, stored counters 0 and 1 are
                        // below the limit, so those scans skip the ad and raise the counter to 1
                        // and then 2. On the third scan, 2 < 2 is false, so the counter resets to
                        // 0 and the ad is shown. A limit of 0 skips the gating and shows an ad
                        // every time.
                        var showAd = true
                        if (AppState.interCounterLimit != 0L) {
                            if (PrefsStore.getInstance(fragment.context)
                                    .getInterCounter(0L) < AppState.interCounterLimit
                            ) {
                                showAd = false
                                if (AppState.interCounterLimit != -1L) {
                                    val counter = PrefsStore.getInstance(fragment.context)
                                        .getInterCounter(0L) + 1
                                    PrefsStore.getInstance(fragment.context).setInterCounter(counter)
                                    Log.d(
                                        "CounterValue Counter10",
                                        PrefsStore.getInstance(fragment.context)
                                            .getInterCounter(counter)
                                            .toString()
                                    )
                                }
                            } else {
                                // The limit was reached, so the counter restarts at 0 and showAd
                                // stays true for this scan.
                                PrefsStore.getInstance(fragment.context).setInterCounter(0)
                                Log.d(
                                    "CounterValue Counter9",
                                    PrefsStore.getInstance(fragment.context)
                                        .getInterCounter(0L)
                                        .toString()
                                )
                            }
                        }

                        if (showAd) {
                            // Premium status is checked again because the ad call is made later in
                            // the flow.
                            if (fragment.context?.let { context -> !context.isPremium() } == true) {
                                // On this path, onScanSuccess is called only from the trailing
                                // lambda passed to showInterstitialAd, not right away.
                                showInterstitialAd(it,
                                    placementResId = ADUnitPlacements.ADS_CACHE_INTER_AM.adUnitIDAM,
                                    onFailed = {
                                        (it.applicationContext as AppDelegateX).isLoaded = true
                                    },
                                    onShown = {},
                                    onDismissed = {
                                        (fragment.context as MainActivityKt).splashAdShown = true
                                        (it.applicationContext as AppDelegateX).isLoaded = false
                                    }) {
                                    (it.applicationContext as AppDelegateX).isLoaded = false
                                    AppState.adShowing.set(true)
                                    fragment.adCallback?.onScanSuccess()
                                }
                            } else {
                                // A premium user skips the ad but still gets the result.
                                fragment.adCallback?.onScanSuccess()
                            }
                        } else {
                            // The ad was suppressed by the counter, so the result is delivered at
                            // once.
                            fragment.adCallback?.onScanSuccess()
                        }
                    }
                } else {
                    // The other path tries a cached interAdPair first, then secondInterAdPair, and
                    // otherwise requests a new load.
                    if ((it.applicationContext as AppDelegateX).interAdPair != null) {
                        val interAd = (it.applicationContext as AppDelegateX).interAdPair
                        (it.applicationContext as AppDelegateX).isLoaded = true

                        // As in the splash path, success is delayed by 500 ms regardless of
                        // whether the cached ad shows.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                AppState.adShowing.set(true)
                                fragment.adCallback?.onScanSuccess()
                            }, 500
                        )

                        fragment.context?.let { context ->
                            if (interAd != null) {
                                // The cached pair is cleared whenever it is not loaded or showAd
                                // returns false, so a failed ad is not tried again on the next
                                // scan.
                                if (interAd.isLoaded) {
                                    if (!interAd.showAd(context as Activity, context, false)) {
                                        (fragment.activity?.applicationContext as AppDelegateX).interAdPair = null
                                    }
                                } else {
                                    (fragment.activity?.applicationContext as AppDelegateX).interAdPair = null
                                }

                                // This callback is attached after showAd is called. It is skipped
                                // when interAM is null.
                                interAd.interAM?.fullScreenContentCallback =
                                    object : FullScreenContentCallback() {
                                        // When the ad is dismissed, both the loaded flag and the
                                        // cached pair are cleared, so the next scan has to find or
                                        // load a new ad.
                                        override fun onAdDismissedFullScreenContent() {
                                            (context.applicationContext as AppDelegateX).isLoaded =
                                                false
                                            (fragment.activity?.applicationContext as AppDelegateX).interAdPair = null

                                        }

                                        override fun onAdShowedFullScreenContent() {
                                            (context.applicationContext as AppDelegateX).isLoaded =
                                                true
                                            super.onAdShowedFullScreenContent()
                                        }
                                    }
                            }
                        }
                    } else if ((it.applicationContext as AppDelegateX).secondInterAdPair != null) {
                        // adShowing is set before the counter check, so it is true whether or not
                        // this ad is shown.
                        AppState.adShowing.set(true)
                        var showAd = true
                        if (AppState.interCounterLimit != 0L) {
                            if (PrefsStore.getInstance(fragment.context)
                                    .getInterCounter(0L) < AppState.interCounterLimit
                            ) {
                                showAd = false
                                if (AppState.interCounterLimit != -1L) {
                                    val counter = PrefsStore.getInstance(fragment.context)
                                        .getInterCounter(0L) + 1
                                    PrefsStore.getInstance(fragment.context).setInterCounter(counter)
                                    Log.d(
                                        "CounterValue Counter12",
                                        PrefsStore.getInstance(fragment.context)
                                            .getInterCounter(counter)
                                            .toString()
                                    )
                                }

                                // When the counter suppresses the ad, success is reported here;
                                // when the ad is shown, this method leaves the rest to
                                // showSecondInterAd and does not call onScanSuccess.
                                fragment.adCallback?.onScanSuccess()
                            } else {
                                PrefsStore.getInstance(fragment.context).setInterCounter(0)
                                Log.d(
                                    "CounterValue Counter11",
                                    PrefsStore.getInstance(fragment.context)
                                        .getInterCounter(0L)
                                        .toString()
                                )
                            }
                        }

                        if (showAd) {
                            fragment.showSecondInterAd(it)
                        }
                    } else {
                        Log.d("loadAd", "MainScanFragmet 629")
                        // A load is requested only while the counter is at or below the limit, so
                        // with both at 0 a load is still requested.
                        if (PrefsStore.getInstance(fragment.context)
                                .getInterCounter(0L) <= AppState.interCounterLimit
                        ) {
                            (it.applicationContext as AppDelegateX).loadInterstitial(
                                "main_scan_fragment"
                            )
                        }
                        AppState.adShowing.set(true)
                        (it.applicationContext as AppDelegateX).isLoaded = false

                        // No ad is shown on this path, so the result is delivered immediately
                        // after the load request.
                        fragment.adCallback?.onScanSuccess()
                    }
                }
            }

        } else {
            // Reached when scan interstitials are off, the user is premium, or there is no
            // context.
            AppState.adShowing.set(true)
            fragment.adCallback?.onScanSuccess()
        }
    }

    /**
     * Cancel writes no preferences and makes no ad call. It only closes the dialog and clears the
     * ad flags.
     */
    override fun onCancelButtonClick() {
        fragment.dialog?.dismiss()
        fragment.dialog = null
        AppState.adShowing.set(false)
        fragment.adFlowActive = false
    }
}
