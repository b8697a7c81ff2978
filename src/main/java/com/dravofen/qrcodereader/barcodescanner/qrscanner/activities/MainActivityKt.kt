/*
 * Runs the app's main screen: a bottom-tab pager (scanner, create, history, settings), a result
 * container that holds the single-scan or batch-result fragment over it, ad loading, and the exit
 * and rating flow. onCreate sets the layout and, once the notification permission question is
 * settled, calls runAllTasks. That binds the views, clears leftover restore flags, creates the
 * result fragments and posts the pager setup, the tab listeners and the ad configuration. Tab
 * clicks go through showSplashAdThenNavigate and selectTab to the moveTo*Tab methods, which
 * recolour the bar, flip the per-tab flags and call notifyStateCallbacks. The screens share the
 * AppState object and top-level callbacks that other code registers, and onBackPressed routes on
 * AppState.currentScreen. onDestroy logs which screen the user left from and clears the
 * application-level ad references.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.torsatec.TorsaTecAppOpenManager
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.AppOpenManager
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.dev.bytes.adsmanager.AdsPriority
import com.dev.bytes.adsmanager.isAdFree
import com.dev.bytes.adsmanager.isAdsEnabled
import com.dev.bytes.adsmanager.isInterDelayed
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds

import app.torsatec.appopen.TorsaTecManager
import app.torsatec.appopen.AdsConfigInitListener
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import app.qrscan.presenter.PermissionCallback
import app.history.AdHostFragment
import app.history.BatchScanningResultFragment
import app.history.ScannedBarcodeInfoFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import org.json.JSONArray

import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.LocaleHelper
import app.dialogs.PrefsStore
import app.dialogs.RatingDialog
import app.dialogs.RatingDialog2
import app.dialogs.barcodeResultCallback
import app.dialogs.batchBackCallback
import app.dialogs.batchNavCallback
import app.dialogs.batchOverlayCallback
import app.dialogs.batchRestorePending
import app.dialogs.cameraPermissionCallback
import app.dialogs.createRestorePending
import app.dialogs.eighthTabAction
import app.dialogs.fifthTabAction
import app.dialogs.fourthTabAction
import app.dialogs.getScanResultAdType
import app.dialogs.historyRestorePending
import app.dialogs.historyTabCallback
import app.dialogs.isAdEnabledFor
import app.dialogs.isBatchOverlayShown
import app.dialogs.isScanOverlayShown
import app.dialogs.lockCallback
import app.dialogs.popupWindow
import app.dialogs.popupWindowAlt
import app.dialogs.resetCameraCallback
import app.dialogs.resultCallback1003
import app.dialogs.resultCallback1122
import app.dialogs.resultCallback1995
import app.dialogs.resultCallback1998
import app.dialogs.resultVisibleCallback
import app.dialogs.scanList
import app.dialogs.scanOverlayCallback
import app.dialogs.scanStateCallback
import app.dialogs.seventhTabAction
import app.dialogs.showInterstitialAd
import app.dialogs.showThanksDialog
import app.dialogs.sixthTabAction

import adsconfig.AdsConfig

import app.config.RemoteConfig

import app.network.NetworkStatus

import app.listeners.AdLoaderLambda
import app.listeners.ConsentCheckListener
import app.listeners.HiltMainActivityBase
import app.listeners.MainActivityRefreshAction
import app.listeners.MainNavigationCallbacks
import app.listeners.NativeAdLoadedHandler
import app.listeners.NativeAdLoadedLambda
import app.listeners.ResultCallbackRunnable
import app.listeners.setupMainPager

import app.createqr.adapter.TabFragmentAdapter

import ads.BannerAdUnitType
import ads.getAdaptiveBannerSize
import ads.inflateNativeAdView
import ads.isPremium
import ads.loadNativeAdSimple
import ads.populateNativeAdView

/**
 * The companion's functions take the activity as a parameter or receiver and read and write its
 * public fields, so those fields must stay public and be bound by runAllTasks before the functions
 * run.
 */
class MainActivityKt : HiltMainActivityBase() {

    /**
     * Holds attachedContext, which attachBaseContext fills with the unwrapped base context.
     * Because it lives in the companion it can be read without an activity reference, and the lint
     * warning about a static context field is suppressed.
     */
    companion object KeyHolder {
        @SuppressLint("StaticFieldLeak")
        var attachedContext: Context? = null

        // Helper to init ads/RemoteConfig + splash logic
        @JvmStatic
        fun MainActivityKt.initAdsAndSplash(remoteConfig: RemoteConfig?) {
            // native ad part
            if ("is_scan_native".isAdEnabledFor()) {
                // A result ad type of 1 means a banner stored on the application object. Any other
                // value loads a small native ad for the adjust placement.
                if (getScanResultAdType() == 1L) { // Banner
                    val app = applicationContext as AppDelegateX
                    val adUnit = BannerAdUnitType.RESULT_BANNER_AD
                    // The banner is kept in AppDelegateX.adView. It stays null for premium users
                    // and for any priority other than ADMOB or ADMOB_FACEBOOK, so those cases get
                    // no result banner from here.
                    app.adView = if (!isPremium(this@initAdsAndSplash)) {
                        when (adUnit.priority) {
                            AdsPriority.ADMOB, AdsPriority.ADMOB_FACEBOOK -> {
                                val bannerView = AdView(this@initAdsAndSplash)
                                // The size and unit id are set before loadAd, which the Mobile Ads
                                // AdView requires. The adaptive size comes from the
                                // getAdaptiveBannerSize extension on the view itself.
                                bannerView.setAdSize(bannerView.getAdaptiveBannerSize())
                                bannerView.adUnitId = getString(adUnit.adUnitIDAM)
                                bannerView.loadAd(AdRequest.Builder().build())
                                bannerView
                            }
                            else -> null
                        }
                    } else {
                        null
                    }
                } else {
                    // The loaded ad is delivered to NativeAdLoadedLambda, which is built from this
                    // activity. The other two callback arguments are passed as null.
                    loadNativeAdSimple(
                        R.layout.ad_unfied_small,
                        ADUnitPlacements.ADJUST_NATIVE_AD,
                        NativeAdLoadedLambda(this@initAdsAndSplash),
                        null,
                        null
                    )
                }
            }

            // remoteConfig is nullable, so a missing config yields null here. Null is not 3L, so
            // the code falls to the non-cached branch.
            val torsaTecIdType = remoteConfig?.getLong("ads_cache_id_type")
            if (torsaTecIdType == 3L) {
                // useCachedAds decides which app-open manager showExitDialog and onDestroy
                // release. It also decides which interstitial path showSplashAdThenNavigate takes.
                useCachedAds = true

                val cacheManager = TorsaTecManager.getInstance()
                val consentCheckListener = ConsentCheckListener()

                // Builds three ad-unit entries in this order: splash interstitial, regular
                // interstitial, app open. Each comes from a string resource, a type label and two
                // numbers that are passed through to buildAdUnitJson unchanged.
                val adUnitsArray = JSONArray().apply {
                    // Splash interstitial
                    put(
                        cacheManager.buildAdUnitJson(
                            this@initAdsAndSplash,
                            R.string.ads_cache_inter_splash_am,
                            "INTERSTITIAL",
                            4,
                            3600
                        )
                    )
                    put(
                        cacheManager.buildAdUnitJson(
                            this@initAdsAndSplash,
                            R.string.ads_cache_inter_am,
                            "INTERSTITIAL",
                            12,
                            0
                        )
                    )

                    // App open
                    put(
                        cacheManager.buildAdUnitJson(
                            this@initAdsAndSplash,
                            R.string.ads_cache_mm_app_open,
                            "APP_OPEN",
                            4,
                            3600
                        )
                    )
                }

                // The config is assigned before MobileAds.initialize starts, so it is already in
                // place on cacheManager when the initialization listener built from the same
                // manager runs.
                cacheManager.adsConfig = AdsConfig(
                    this@initAdsAndSplash,
                    adUnitsArray,
                    consentCheckListener
                )

                // Initializes the Mobile Ads SDK with AdsConfigInitListener. The listener receives
                // the cache manager and this activity in two parameter positions.
                MobileAds.initialize(
                    this@initAdsAndSplash, AdsConfigInitListener(
                        cacheManager, this@initAdsAndSplash, this@initAdsAndSplash
                    )
                )

            } else {
                // Non-cached path: the application object loads its own ads, and the older
                // AppOpenManager is used.
                useCachedAds = false

                // An intent carrying default_change_system=true only resets configState. Without
                // that extra, the application also calls loadAd.
                if (intent != null) {
                    val isFromSystemDialog = intent!!.getBooleanExtra("default_change_system", false)
                    if (!isFromSystemDialog) {
                        (application as AppDelegateX).configState = 0
                        (application as AppDelegateX).loadAd()
                        Log.d("loadAd", "MainActivity 249")
                    } else {
                        (application as AppDelegateX).configState = 0
                    }
                }

                (applicationContext as AppDelegateX).loadInterstitial("main_activity")
                Log.d("loadAd", "Destroy 273")

                // Old App Open manager setup
                appOpenManager?.release()
                // The previous manager was released on the line above, so only one AppOpenManager
                // is held at a time. The new one is built from the application object.
                appOpenManager = null
                appOpenManager = AppOpenManager(applicationContext as AppDelegateX)
            }
        }

        /**
         * Fills adPlaceholder with a small native ad; onResume calls it 100 ms after each resume.
         * Premium users get the placeholder hidden. If a load is already running, nothing happens,
         * so repeated resumes do not stack requests. Otherwise a preloaded AppDelegateX.nativeAd
         * is shown if its layout inflates. Either a missing ad or a failed inflate starts a fresh
         * MAIN_NATIVE_AD load, whose handler gets the same accent colour.
         */
        @JvmStatic
        fun loadNativeAd(context: MainActivityKt) {
            if (!isPremium(context)) {  // Check premium status
                val adLoader = (context.applicationContext as AppDelegateX).adLoader
                if (adLoader?.isLoading != true) {  // Prevent load if already loading
                    val selectedColor =
                        PrefsStore.getInstance(context).getInt("selected_color_scheme")
                    val nativeAd = (context.applicationContext as AppDelegateX).nativeAd

                    if (nativeAd != null) {  // Optional check for preloaded ad
                        val adView = inflateNativeAdView(context, R.layout.ad_unfied_small)
                        adView?.let {  // Only proceed if not null
                            // Clearing first means a second resume replaces the previous ad view
                            // instead of adding a second one.
                            context.adPlaceholder?.removeAllViews()  // Clean placeholder
                            populateNativeAdView(nativeAd, it)
                            context.adPlaceholder?.addView(it)  // Add to placeholder
                            context.adPlaceholder?.visibility = View.VISIBLE
                            // Gives the placeholder an opaque background colour behind the ad
                            // layout.
                            context.adPlaceholder?.setBackgroundColor(
                                ContextCompat.getColor(
                                    context, R.color.color_top_Native_ad_without_alpha
                                )
                            )

                            // Tint CTA button only if it exists
                            context.adPlaceholder?.findViewById<AppCompatButton>(R.id.ad_call_to_action)
                                ?.background?.setTint(selectedColor)
                        } ?: run {  // If adView is null, load new ad as fallback
                            // Fallback when inflateNativeAdView returns null for the small layout.
                            // It requests a new ad rather than leaving the placeholder empty.
                            context.loadNativeAdSimple(
                                R.layout.ad_unfied_small,
                                ADUnitPlacements.MAIN_NATIVE_AD,
                                NativeAdLoadedHandler(context, selectedColor),
                                null,
                                AdLoaderLambda(context)
                            )
                        }
                    } else {  // If no preloaded nativeAd, load a new one
                        context.loadNativeAdSimple(
                            R.layout.ad_unfied_small,
                            ADUnitPlacements.MAIN_NATIVE_AD,
                            NativeAdLoadedHandler(context, selectedColor),
                            null,
                            AdLoaderLambda(context)
                        )
                    }
                }
            } else {
                // Premium users never see the native ad slot.
                context.adPlaceholder?.visibility = View.GONE
            }
        }

        /**
         * Shows the single-scan result fragment over the scanner. It swaps the two containers,
         * marks a scan in progress, asks the camera side to reset with false and sets
         * scanningFlag. The transaction is pushed to the back stack. resultFragment is
         * dereferenced with !!, so runAllTasks must have created it first.
         */
        @JvmStatic
        fun showResultFragment(context: MainActivityKt) {
            context.resultContainer?.visibility = View.VISIBLE
            context.scannerContainer?.visibility = View.GONE
            AppState.isScanInProgress = true
            Log.e("TAG", "toResetCameraOnScanResultMove")
            // The false argument is used when moving onto a result. Returning to the scanner
            // passes true, as in removeResultFragment and returnToScanner.
            resetCameraCallback?.invoke(false)
            AppState.scanningFlag.set(true)
            Log.d("isScanning", "true 2052")
            val manager = context.supportFragmentManager
            val transaction = manager.beginTransaction()
            // The fragment is added when the container is empty and replaced otherwise, so the
            // container holds one fragment at a time.
            if (manager.findFragmentById(R.id.toShowResultFragment) == null) {
                transaction.add(R.id.toShowResultFragment, context.resultFragment!!)
            } else {
                transaction.replace(R.id.toShowResultFragment, context.resultFragment!!)
            }
            // Each result push adds a back-stack entry; onDestroy reads the entry count to pick
            // its exit log.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    private var fabImage: ImageView? = null
    private var createImage: ImageView? = null
    private var historyImage: ImageView? = null
    private var settingsImage: ImageView? = null
    /**
     * Container for the native ad. loadNativeAd fills it, and the connectivity observer in
     * onCreate hides it.
     */
    var adPlaceholder: FrameLayout? = null
    /**
     * Bound in runAllTasks and made visible only by showBannerLayout.
     */
    var bannerLayout: LinearLayout? = null
    private var fabText: TextView? = null
    private var createText: TextView? = null
    private var historyText: TextView? = null
    private var settingsText: TextView? = null
    /**
     * Clickable containers of the four bottom tabs. runAllTasks wires their clicks to
     * showSplashAdThenNavigate with indexes 0 to 3.
     */
    var fabButton: ConstraintLayout? = null
    var createButton: ConstraintLayout? = null
    var historyButton: ConstraintLayout? = null
    var settingsButton: ConstraintLayout? = null
    /**
     * The exit rating dialog currently built by showExitDialog. It is dismissed and cleared on
     * exit and in onDestroy.
     */
    private var exitDialog: RatingDialog? = null
    var pagerAdapter: MainNavigationCallbacks? = null
    /**
     * runAllTasks creates a new instance each time it runs. moveToBatchResult and the batch back
     * path dereference it with !!.
     */
    var batchFragment: BatchScanningResultFragment? = null
    /**
     * Created with batchFragment. showResultFragment and removeResultFragment dereference it with
     * !!.
     */
    var resultFragment: ScannedBarcodeInfoFragment? = null
    var pager: ViewPager2? = null
    /**
     * resultContainer and scannerContainer are always toggled in opposite directions: whenever one
     * is made VISIBLE, the other is set GONE.
     */
    var resultContainer: FrameLayout? = null
    var scannerContainer: ConstraintLayout? = null
    var viewHolder: TabFragmentAdapter? = null
    /**
     * Feedback dialog shown on back from a single result when the user has not rated yet.
     */
    private var feedbackDialog: RatingDialog2? = null

    // The bottom tabs' icons and labels in tab order; the Settings tab is the current one when the
    // colour scheme is picked there.
    val firstTabIcon: ImageView? get() = fabImage
    val secondTabIcon: ImageView? get() = createImage
    val thirdTabIcon: ImageView? get() = historyImage
    val currentTabIcon: ImageView? get() = settingsImage
    val firstTabLabel: TextView? get() = fabText
    val secondTabLabel: TextView? get() = createText
    val thirdTabLabel: TextView? get() = historyText
    val currentTabLabel: TextView? get() = settingsText

    /**
     * Only one of appOpenManager and cacheAppOpenManager is released on exit, chosen by
     * useCachedAds.
     */
    var appOpenManager: AppOpenManager? = null
    var cacheAppOpenManager: TorsaTecAppOpenManager? = null
    var useCachedAds = false
    /**
     * Set by the first callback given to showInterstitialAd. Once true, later tab clicks in cached
     * mode skip the splash interstitial for the life of this activity.
     */
    var splashAdShown = false

    /**
     * Set when the second back press exits from the scanner. It stops onDestroy from also logging
     * a scanner exit.
     */
    private var exitedFromScanner = false

    // Tab flags; a tab's flag is false while that tab is the selected one
    private var scannerTabEnabled = true
    private var historyTabEnabled = true
    private var createTabEnabled = true
    private var settingsTabEnabled = true
    /**
     * moveToBatchResult returns early while this is false. handleScanResultBackPress and the batch
     * back path set it to true again before re-entering.
     */
    private var batchTabEnabled = true
    private val logTag = "MainActivityKt"

    /**
     * Read in onDestroy for the back-stack entry count that picks the exit event.
     */
    private val manager = supportFragmentManager
    private val transaction = manager.beginTransaction()
    /**
     * Cancelled in onDestroy, so work launched in it ends with the activity.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob()) // Main scope for UI work

    /**
     * Requests POST_NOTIFICATIONS. Registration happens in a property initializer, so it is in
     * place before the activity starts, as the Activity Result API requires. Granted or denied,
     * setup continues through runAllTasks, so the screen never depends on the answer.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                runAllTasks()
            } else {
                runAllTasks()
            }
        }

    /**
     * Lazy, because property initializers run before the activity has a base context; calling
     * getSystemService that early would fail.
     */
    private val notificationManager: NotificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }


    /**
     * Main setup, called from onCreate directly or after the notification permission answer. It
     * asks for the camera first if that permission is missing, binds every view and clears restore
     * flags left in shared state. It then builds the callbacks and result fragments and posts the
     * pager and ad setup. The pager and listeners wait until after the current message, and the ad
     * config runs later still.
     */
    fun runAllTasks() {
        // Check permissions first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Log permission request
                AnalyticsLogger.logEvent(this, "cam_prm_sys_dlg_show", isVersionUnchangedAndEnabled(this))
                // Request permission
                val permissions = arrayOf(Manifest.permission.CAMERA)
                // Request code 110 is answered in onRequestPermissionsResult, not by
                // permissionLauncher. Below Android 6 the check is skipped because permissions are
                // granted at install.
                ActivityCompat.requestPermissions(this, permissions, 110)
            }
        }

        // Bind views
        pager = findViewById(R.id.fragment_layout1)
        scannerContainer = findViewById(R.id.toShowViewPager)
        resultContainer = findViewById(R.id.toShowResultFragment)
        adPlaceholder = findViewById(R.id.fl_adplaceholder_cameraFrag)
        bannerLayout = findViewById(R.id.linearLayout3)
        fabImage = findViewById(R.id.fab)
        createImage = findViewById(R.id.bot_create_img)
        historyImage = findViewById(R.id.bot_history_img1)
        settingsImage = findViewById(R.id.bot_settings_img)
        fabText = findViewById(R.id.bot_fab_txt)
        createText = findViewById(R.id.bot_create_txt)
        historyText = findViewById(R.id.bot_history_txt)
        settingsText = findViewById(R.id.bot_settings_txt)
        fabButton = findViewById(R.id.bot_fab_Btn)
        createButton = findViewById(R.id.bot_create_Btn)
        historyButton = findViewById(R.id.bot_history_Btn)
        settingsButton = findViewById(R.id.bot_settings_Btn)

        // Reset pending state flags
        if (batchRestorePending) batchRestorePending = false
        // These top-level flags outlive the activity, so values left from an earlier instance are
        // cleared before the new tabs are built.
        if (historyRestorePending) historyRestorePending = false
        if (createRestorePending) createRestorePending = false
        if (AppState.showResultBack) AppState.showResultBack = false
        // A fresh screen starts with no scan in progress, which returnToScanner and
        // invokeScanCallback rely on.
        AppState.isScanInProgress = false

        // Initialize components
        pagerAdapter = MainNavigationCallbacks(this)
        // Registers this activity's refresh action in the global barcodeResultCallback, replacing
        // any earlier instance's action.
        barcodeResultCallback = MainActivityRefreshAction(this)
        batchFragment = BatchScanningResultFragment()
        resultFragment = ScannedBarcodeInfoFragment()

        // Runs 10 ms later on the main thread. Tab clicks before then have no listener and are
        // ignored. Indexes 0 to 3 map to the scanner, create, history and settings branches of
        // selectTab.
        Handler(Looper.getMainLooper()).postDelayed({
            setupMainPager(this)
            fabButton?.setOnClickListener { showSplashAdThenNavigate(0) }
            createButton?.setOnClickListener { showSplashAdThenNavigate(1) }
            historyButton?.setOnClickListener { showSplashAdThenNavigate(2) }
            settingsButton?.setOnClickListener { showSplashAdThenNavigate(3) }
        }, 10L)
        // Runs after the pager setup, since both go to the same main looper and 100 ms falls after
        // 10 ms. It hands the shared RemoteConfig instance to AdConfigCallback.
        Handler(Looper.getMainLooper()).postDelayed({ AdConfigCallback(this)(RemoteConfig.getInstance()) }, 100L)
    }

    /**
     * Shows the batch result fragment in the result container and sets currentScreen to 4, which
     * onBackPressed handles. Unlike the tab moves, it highlights no icon. It greys the history and
     * create icons and all four labels, then enables every tab flag except its own.
     */
    fun moveToBatchResult() {
        if (!batchTabEnabled) return

        // When leaving the history screen (2), the lock callback fires first.
        if (AppState.currentScreen == 2) {
            lockCallback?.invoke(true)
        }

        // Reset icons
        historyImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )
        createImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )

        // API 24 and above use ContextCompat; older versions use the deprecated
        // Resources.getColor. Both give the same foreground colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            historyText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            createText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            fabText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            settingsText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
        } else {
            historyText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            createText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            fabText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            settingsText?.setTextColor(resources.getColor(R.color.text_foreground_color))
        }
        // The batch flag goes false so a second call returns early until a back path re-enables
        // it.
        batchTabEnabled = false
        scannerTabEnabled = true
        historyTabEnabled = true
        createTabEnabled = true
        settingsTabEnabled = true
        AppState.currentScreen = 4
        AppState.isBatchResultShown = true
        resultContainer?.visibility = View.VISIBLE
        scannerContainer?.visibility = View.GONE
        Log.e("TAG", "toResetCameraOnBatchScanResultMove")
        // Resets the camera with false, as showResultFragment does when a result covers the
        // scanner.
        resetCameraCallback?.invoke(false)
        AppState.scanningFlag.set(true)
        Log.d("isScanning", "true 2002")
        AppState.isScanInProgress = true

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Add or replace, then push to the back stack, matching showResultFragment so onDestroy's
        // entry count covers both.
        if (manager.findFragmentById(R.id.toShowResultFragment) == null) {
            transaction.add(R.id.toShowResultFragment, batchFragment!!)
        } else {
            transaction.replace(R.id.toShowResultFragment, batchFragment!!)
        }
        transaction.addToBackStack(null)
        transaction.commit()

        // If a result was waiting to be shown again, its callback runs after the fragment is
        // committed.
        if (AppState.showResultBack) {
            resultVisibleCallback?.invoke()
        }
    }

    /**
     * Selects page 1 of the pager and colours the bar: the create icon and label get the accent
     * colour and the rest get the foreground colour. It returns early while createTabEnabled is
     * false, which is the case while the create tab is already selected. Afterwards only the
     * create flag is false and the other tabs are enabled.
     */
    fun moveToCreateTab() {
        if (!createTabEnabled) return

        // Update UI directly
        pager?.setCurrentItem(1, true)

        // The stored value is used directly as a colour int for both the tint and the text.
        val accent = PrefsStore.getInstance(this).getInt("selected_color_scheme")

        // Reset all icons
        historyImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )
        settingsImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )
        fabImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )

        // Highlight create icon
        createImage?.setColorFilter(accent, PorterDuff.Mode.SRC_IN)

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            historyText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            fabText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            settingsText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            createText?.setTextColor(accent)
        } else {
            historyText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            fabText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            settingsText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            createText?.setTextColor(accent)
        }
        // Exactly one tab flag is false after a move: the tab just selected.
        batchTabEnabled = true
        createTabEnabled = false
        historyTabEnabled = true
        scannerTabEnabled = true
        settingsTabEnabled = true
        // Replays any lock, result or scan state the other screens are waiting on.
        notifyStateCallbacks()
    }

    /**
     * Only acts when popupWindow exists. popupWindowAlt is dismissed only under that same
     * condition, and each window is dismissed only while it is showing.
     */
    fun dismissPopups() {
        if (popupWindow != null) {
            if (popupWindowAlt?.isShowing == true) {
                popupWindowAlt?.let { it.dismiss() }
            }
            if (popupWindow?.isShowing == true) {
                popupWindow?.let { it.dismiss() }
            }
        }
    }

    // Handles back press from the scan result screen
    fun handleScanResultBackPress() {
        // Marked so that onDestroy does not also log a result-screen exit for this session.
        AnalyticsLogger.logEvent(this, "scan_rslt_back_press", isVersionUnchangedAndEnabled(this))
        AppState.backPressHandled = true
        val scanFlag =
            PrefsStore.getInstance(this).getBoolean("IS_FROM_BATCH_SCANNING")

        // With the scan overlay up, the result is removed without a camera reset (false), and the
        // user stays on screen 0.
        if (isScanOverlayShown) {
            Toast.makeText(this, getString(R.string.press_back_to_continue_scanning), Toast.LENGTH_SHORT)
                .show()
            AppState.currentScreen = 0
            removeResultFragment(false)
        } else {
            AppState.isScanInProgress = false
            // A result opened from batch scanning goes back to the batch list. The pref is cleared
            // first so a later back press takes the normal path.
            if (scanFlag) {
                PrefsStore.getInstance(this)
                    .putBoolean2("IS_FROM_BATCH_SCANNING", false)
                // Re-enabled so moveToBatchResult's guard lets the call through.
                batchTabEnabled = true
                AppState.currentScreen = 4
                moveToBatchResult()
            } else {
                // Removing with true resets the camera before returnToScanner re-selects the
                // scanner tab.
                removeResultFragment(true)
                AppState.currentScreen = 0
                returnToScanner()
            }
        }
    }

    // Logs whether the activity was opened from a notification
    private fun handleNotificationIntent(intent: Intent?) {
        val extras = intent?.extras
        if (extras != null) {
            // A missing key counts as false, so only an explicit true logs the notification click
            // event.
            if (extras.getBoolean("from_notification", false)) {
                Log.d("Notification Click", "App opened from a notification")
                AnalyticsLogger.logEvent(this, "main_activity_notification_click", isVersionUnchangedAndEnabled(this))
                return
            }
            Log.d("Notification Click", "App opened normally")
            return
        }
        Log.d("Notification Click", "No extras found")
    }

    // Shows the splash interstitial if one is available, then selects the tab
    fun showSplashAdThenNavigate(tabIndex: Int) {
        // Cached mode shows the splash interstitial at most once and never for premium users. The
        // first callback marks it shown; each of the other three clears isLoaded and selects the
        // tab. Every other case selects the tab at once.
        if (useCachedAds) {
            if (!splashAdShown && !isPremium(this)) {
                showInterstitialAd(
                    this, ADUnitPlacements.ADS_CACHE_SPLASH_INTER_AD.adUnitIDAM,
                    {
                        splashAdShown = true
                        (application as AppDelegateX).isLoaded = true
                    },
                    {
                        (application as AppDelegateX).isLoaded = false
                        selectTab(tabIndex)
                    },
                    {
                        (application as AppDelegateX).isLoaded = false
                        selectTab(tabIndex)
                    },
                    {
                        (application as AppDelegateX).isLoaded = false
                        selectTab(tabIndex)
                    }
                )
            } else {
                selectTab(tabIndex)
            }
        } else {
            // Non-cached mode uses the application's secondInterAdPair. With no pair the tab is
            // selected immediately. For example, tabIndex 2 with a null pair goes straight to
            // selectTab(2).
            if ((application as AppDelegateX).secondInterAdPair != null) {
                (application as AppDelegateX).isLoaded = true
                // ResultCallbackRunnable for the tab is posted to run 500 ms later, whether or not
                // the ad is shown below.
                Handler(Looper.getMainLooper()).postDelayed(
                    ResultCallbackRunnable(tabIndex),
                    500
                )
                // The pair is read after the null check. A pair that has not loaded is dropped so
                // the next click does not try it again.
                val pair = (application as AppDelegateX).secondInterAdPair!!
                if (pair.isLoaded) {
                    pair.showAd(this@MainActivityKt, this@MainActivityKt, false)
                } else {
                    (application as AppDelegateX).secondInterAdPair = null
                    selectTab(tabIndex)
                }

                // Dismissal and show failure both clear the pair and select the tab. A successful
                // show only sets isLoaded, so navigation waits for the dismissal.
                pair.interAM?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        (application as AppDelegateX).isLoaded = false
                        (application as AppDelegateX).secondInterAdPair = null
                        selectTab(tabIndex)
                    }

                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        super.onAdFailedToShowFullScreenContent(p0)
                        Log.e("TAG--->", "onAdFailedToShowFullScreenContent")
                        (application as AppDelegateX).secondInterAdPair = null
                        selectTab(tabIndex)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        (application as AppDelegateX).isLoaded = true
                        Log.e("TAG--->", "onAdShowedFullScreenContent")
                    }
                }
            } else {
                selectTab(tabIndex)
            }
        }
    }

    // Selects the tab or runs the action for the given index
    fun selectTab(int: Int) {
        // Index 0 returns to the scanner. Indexes 1 to 3 select a tab, hide the result container,
        // close popups and replay the overlay callbacks. Indexes 4 to 8 run global actions that
        // other code may register. Any other value does nothing.
        when (int) {
            0 -> returnToScanner()
            1 -> {
                moveToCreateTab()
                // Hides any result or batch fragment that was covering the pager before the tab
                // changes.
                resultContainer?.visibility = View.GONE
                scannerContainer?.visibility = View.VISIBLE
                dismissPopups()
                // Replays the scan overlay and then the batch overlay state for fragments rebuilt
                // by the tab change.
                invokeScanCallback()
                invokeBatchCallback()
            }

            2 -> {
                moveToHistoryTab()
                // The third argument is false here, unlike most events in this class, which pass
                // isVersionUnchangedAndEnabled.
                AnalyticsLogger.logEvent(this, "history_scan_tab_opened", false)
                resultContainer?.visibility = View.GONE
                scannerContainer?.visibility = View.VISIBLE
                dismissPopups()
                invokeScanCallback()
                invokeBatchCallback()
            }

            3 -> {
                moveToSettingsTab()
                resultContainer?.visibility = View.GONE
                scannerContainer?.visibility = View.VISIBLE
                dismissPopups()
                invokeScanCallback()
                invokeBatchCallback()
            }
            4 -> fourthTabAction?.invoke()
            5 -> fifthTabAction?.invoke()
            6 -> sixthTabAction?.invoke()
            7 -> seventhTabAction?.invoke()
            8 -> eighthTabAction?.invoke()
        }
    }

    /**
     * Selects page 2 and applies the accent to the history icon and label. It returns early while
     * the history tab is already selected.
     */
    private fun moveToHistoryTab() {
        if (!historyTabEnabled) return

        pager?.setCurrentItem(2, true)

        val accent = PrefsStore.getInstance(this).getInt("selected_color_scheme")

        // Highlight history icon
        historyImage?.setColorFilter(accent, PorterDuff.Mode.SRC_IN)

        // Reset other icons
        createImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )
        settingsImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )
        fabImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            historyText?.setTextColor(accent)
            createText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            settingsText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            fabText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
        } else {
            historyText?.setTextColor(accent)
            createText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            fabText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            settingsText?.setTextColor(resources.getColor(R.color.text_foreground_color))
        }
        batchTabEnabled = true
        createTabEnabled = true
        settingsTabEnabled = true
        historyTabEnabled = false
        scannerTabEnabled = true
        // History is told it became visible before the shared state callbacks are replayed.
        historyTabCallback?.invoke(true)
        notifyStateCallbacks()
    }

    /**
     * Selects page 3 and highlights settings, following the same pattern as the other tab moves.
     */
    private fun moveToSettingsTab() {
        if (!settingsTabEnabled) return

        pager?.setCurrentItem(3, true)

        val accent = PrefsStore.getInstance(this).getInt("selected_color_scheme")

        // Reset all icons
        historyImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )
        createImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )
        fabImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN
        )

        // Highlight settings icon
        settingsImage?.setColorFilter(accent, PorterDuff.Mode.SRC_IN)

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            historyText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            fabText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            createText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            settingsText?.setTextColor(accent)
        } else {
            historyText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            fabText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            createText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            settingsText?.setTextColor(accent)
        }
        batchTabEnabled = true
        createTabEnabled = true
        historyTabEnabled = true
        scannerTabEnabled = true
        settingsTabEnabled = false
        // Replays pending lock, result or scan state after the settings tab is shown.
        notifyStateCallbacks()
    }

    /**
     * When the flag is set, it is passed on, so the callback always receives true.
     */
    fun invokeBatchCallback() {
        // Invoke batch flags if they were set before fragment recreation
        if (isBatchOverlayShown) {
            batchOverlayCallback?.invoke(isBatchOverlayShown)
        }
    }

    /**
     * Clears the in-progress flag before the overlay callback runs, so the scanner is not treated
     * as busy.
     */
    fun invokeScanCallback(){
        // Invoke scan flags if they were set before fragment recreation
        if (isScanOverlayShown) {
            AppState.isScanInProgress = false
            scanOverlayCallback?.invoke(isScanOverlayShown)
        }
    }

    /**
     * Clears and hides the single-scan result and shows the scanner again. Only fromBack == true
     * resets the camera, so false and null both skip the reset. The fragment is removed only if
     * the container still holds one.
     */
    fun removeResultFragment(fromBack: Boolean?) {
        val fragment = resultFragment
        if (fragment != null) {
            fragment.rootLayout?.visibility = View.GONE
            fragment.rootLayout?.removeAllViews()
        }
        resultContainer?.visibility = View.GONE
        scannerContainer?.visibility = View.VISIBLE
        Log.e("TAG", "toResetCameraOnScanResultRemove")
        if (fromBack == true) {
            resetCameraCallback?.invoke(true)
        }

        // Try to remove fragment if activity not destroyed
        val manager = supportFragmentManager
        // Committing on a finishing or destroyed FragmentManager throws IllegalStateException, so
        // the removal is skipped in those states.
        if (!isFinishing && !manager.isDestroyed) {
            val transaction = manager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
            if (manager.findFragmentById(R.id.toShowResultFragment) != null) {
                transaction.remove(resultFragment!!)
                transaction.commit()
            }
        }
    }

    /**
     * The three checks are independent, so any combination of the callbacks can fire in one call.
     */
    fun notifyStateCallbacks(){
        if (AppState.scannerStarted) lockCallback?.invoke(true)
        if (AppState.showResultBack) resultVisibleCallback?.invoke()
        if (AppState.historyPending || AppState.batchPending || AppState.cameraPending) scanStateCallback?.invoke()
    }

    /**
     * Selects page 0 and gives the scanner icon and label the accent colour. It returns early
     * while the scanner tab is already selected. When it proceeds, it clears isScanInProgress,
     * which returnToScanner relies on.
     */
    fun moveToScannerTab() {
        if (!scannerTabEnabled) return
        AppState.isScanInProgress = false
        pager?.setCurrentItem(0, true)

        val accent = PrefsStore.getInstance(this).getInt("selected_color_scheme")

        // Reset all icons first
        historyImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color),
            PorterDuff.Mode.SRC_IN
        )
        createImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color),
            PorterDuff.Mode.SRC_IN
        )
        settingsImage?.setColorFilter(
            ContextCompat.getColor(this, R.color.text_foreground_color),
            PorterDuff.Mode.SRC_IN
        )

        // Highlight scanner icon
        fabImage?.setColorFilter(accent, PorterDuff.Mode.SRC_IN)

        // 23 is Android 6, so this is the same API 24+ split as the other tab moves.
        if (Build.VERSION.SDK_INT > 23) {
            historyText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            createText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            settingsText?.setTextColor(ContextCompat.getColor(this, R.color.text_foreground_color))
            fabText?.setTextColor(accent)
        } else {
            historyText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            createText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            settingsText?.setTextColor(resources.getColor(R.color.text_foreground_color))
            fabText?.setTextColor(accent)
        }
        // Only the scanner flag is false afterwards.
        scannerTabEnabled = false
        batchTabEnabled = true
        createTabEnabled = true
        historyTabEnabled = true
        settingsTabEnabled = true
        notifyStateCallbacks()
    }

    // Shows the rating/exit dialog, or the "press again to exit" toast
    fun showExitDialog() {
        // Despite its name, this is the activity itself. It is used as the context and as the
        // RatingDialog owner.
        val dialog = this@MainActivityKt

        // The dialog reports through PermissionCallback. onPermissionRequested and
        // onPermissionDenied both tear down and close the app, and onPermissionGranted opens
        // feedback. onCancel closes the dialog and sets exitStage back to 1.
        val cb = object : PermissionCallback {
            override fun onRationaleShown() {
                AppState.isRatingShowing = true
            }

            override fun onPermissionRequested() {
                dialog.let { activity ->
                    if(useCachedAds){
                        // Releases whichever app-open manager this session created, as onDestroy
                        // does.
                        activity.cacheAppOpenManager?.release()
                        activity.cacheAppOpenManager = null
                    }else{
                        activity.appOpenManager?.release()
                        activity.appOpenManager = null
                    }
                    // isOutside is written before finishing; this class never reads it.
                    PrefsStore.getInstance(activity).putBoolean2("isOutside", true)
                    AppState.isExitDialogShowing = false
                    try {
                        historyRestorePending = false
                        batchRestorePending = false
                        createRestorePending = false
                        exitDialog?.dismiss()
                        exitDialog = null
                        AppState.isRatingShowing = false
                        AppState.exitStage = 0
                        AppState.isScanInProgress = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AnalyticsLogger.logEvent(activity, "rating_exit_dlg_exit_app", isVersionUnchangedAndEnabled(activity))
                    AnalyticsLogger.logEvent(activity, "exit_app", false)
                    AnalyticsLogger.logEvent(activity, "exit_on_back_press_scanner", isVersionUnchangedAndEnabled(activity))
                    // isAdsEnabled is cleared before finishAffinity, which closes this activity
                    // and the ones below it in the same task.
                    isAdsEnabled = false
                    activity.finishAffinity()
                }
            }

            override fun onPermissionGranted() {
                AnalyticsLogger.logEvent(dialog, "rating_exit_dlg_feedback", isVersionUnchangedAndEnabled(dialog))
                val intent = Intent(dialog, FeedbackActivity::class.java)
                // Request code 100 comes back to onActivityResult, where RESULT_OK shows the
                // thanks dialog.
                dialog.startActivityForResult(intent, 100)
            }

            override fun onPermissionDenied() {
                dialog.let { activity ->
                    if(useCachedAds){
                        activity.cacheAppOpenManager?.release()
                        activity.cacheAppOpenManager = null
                    }else{
                        activity.appOpenManager?.release()
                        activity.appOpenManager = null
                    }
                    PrefsStore.getInstance(activity).putBoolean2("isOutside", true)
                    AppState.isExitDialogShowing = false
                    try {
                        historyRestorePending = false
                        batchRestorePending = false
                        createRestorePending = false
                        exitDialog?.dismiss()
                        AppState.isRatingShowing = false
                        AppState.isScanInProgress = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    isAdsEnabled = false
                    AnalyticsLogger.logEvent(activity, "exit_app", false)
                    AnalyticsLogger.logEvent(activity, "rating_exit_dlg_exit_app", isVersionUnchangedAndEnabled(activity))
                    AnalyticsLogger.logEvent(activity, "exit_on_back_press_scanner", isVersionUnchangedAndEnabled(activity))
                    PrefsStore.getInstance(activity).putBoolean2("isOutside", true)
                    activity.finishAffinity()
                }
            }

            override fun onCancel() {
                // Handle cancel / dismiss dialog
                try {
                    AnalyticsLogger.logEvent(dialog, "rating_dialog_cancel", false)
                    exitDialog?.dismiss()
                    AppState.isRatingShowing = false
                    // exitStage goes back to 1 after a cancel, the same value onBackPressed sets
                    // before asking for the dialog.
                    AppState.exitStage = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // scanningFlag is cleared only when no scan is in progress, so an active scan
                // keeps its flag.
                if (!AppState.isScanInProgress) {
                    AppState.scanningFlag.set(false)
                }
            }
        }

        // A new dialog is built on each call and replaces the earlier reference.
        val ratingDialog = RatingDialog(dialog, cb)
        exitDialog = ratingDialog

        try {
            // Show the dialog only if it is not showing, the activity is alive and the dialog stage is set
            if (!ratingDialog.isShowing && !isDestroyed && !dialog.isFinishing && AppState.exitStage == 1) {
                AnalyticsLogger.logEvent(dialog, "show_rating_exit_dlg", isVersionUnchangedAndEnabled(this))
                exitDialog?.show()
            } else {
                exitDialog?.dismiss()
                exitDialog = null
                Toast.makeText(dialog, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT)
                    .show()
                // Stage 2 opens a 2000 ms window. For example, a back press at t=0 shows the
                // toast, and a second one at t=1.5 s finds stage 2 in onBackPressed and exits. At
                // t=2.5 s the stage is 0 again, so the next press starts over.
                AppState.exitStage = 2
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        AppState.exitStage = 0
                    }, 2000
                )
            }
        } catch (e: Exception) {
            Log.e("TAG", "showExitDialog: $e")
        }
    }

    /**
     * Re-selects the scanner tab, hides the result container and replays the overlays.
     * moveToScannerTab clears isScanInProgress whenever it proceeds, so the camera reset below
     * runs only when the scanner tab was already selected and its guard returned early. The
     * visibility test passes whenever scannerContainer exists, since it was just made visible.
     */
    fun returnToScanner() {
        moveToScannerTab()
        resultContainer?.visibility = View.GONE
        scannerContainer?.visibility = View.VISIBLE
        if (AppState.isScanInProgress) {
            if (scannerContainer?.visibility == View.VISIBLE) {
                AppState.isScanInProgress = false
                resetCameraCallback?.invoke(true)
            }
        }
        // Popups are closed before the scan and batch overlay states are replayed.
        dismissPopups()
        invokeScanCallback()
        invokeBatchCallback()
    }

    /**
     * The only place in this class that shows the banner row.
     */
    fun showBannerLayout() {
        bannerLayout?.visibility = View.VISIBLE
    }

    override fun attachBaseContext(newBase: Context?) {
        // In the language the user chose (LocaleHelper, as GenerateResultActivity wraps its own).
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper(newBase!!).applyLanguage(newBase)))
        // The raw newBase is stored, not the wrapped context. newBase!! means a null base context
        // throws before this line.
        attachedContext = newBase
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, null)
        // Request codes 1995, 1122, 1998 and 1003 go to their global callbacks only when data is
        // present. Code 100 with RESULT_OK, which comes from FeedbackActivity, shows the thanks
        // dialog.
        if (requestCode == 1995 && data != null) {
            resultCallback1995?.invoke(requestCode, resultCode, data)
        } else if (requestCode == 1122 && data != null) {
            resultCallback1122?.invoke(requestCode, resultCode, data)
        } else if (requestCode == 1998 && data != null) {
            resultCallback1998?.invoke(requestCode, resultCode, data)
        } else if (requestCode == 1003 && data != null) {
            resultCallback1003?.invoke(requestCode, resultCode, data)
        }
        else if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            showThanksDialog { }
        }

        // isCalled makes sure only the first AdHostFragment receives code 2000. That happens only
        // on screen 0 and only with non-null data.
        var isCalled = false
        for (fragment in supportFragmentManager.fragments) {
            if (AppState.currentScreen ==  0 &&  fragment is AdHostFragment && requestCode == 2000 && requestCode != 1995 && !isCalled && data != null) {
                isCalled = true
                (fragment as? AdHostFragment)?.onActivityResult(
                    requestCode, resultCode, data
                )
            }
        }
    }

    /**
     * Lets the RatingDialog2 callback reach the activity's default back handling from inside its
     * lambda.
     */
    private fun super_onBackPressed() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // Dispatches on currentScreen: 0 scanner, 1 create, 2 history, 3 settings, 4 batch result.
        // Any other value is treated as the single result screen.
        Log.e("TAG", "removeUnExpectedView: ${AppState.currentScreen}")

        when (AppState.currentScreen) {
            0 -> {
                // On the scanner, the checks run in order: scan overlay, batch overlay, visible
                // result, and only then the exit flow.
                if (isScanOverlayShown) {
                    AppState.isScanInProgress = false
                    scanOverlayCallback?.invoke(true)
                    resetCameraCallback?.invoke(true)
                    AppState.scanningFlag.set(false)
                } else {
                    if (isBatchOverlayShown) {
                        AppState.scanningFlag.set(false)
                        batchOverlayCallback?.invoke(true)
                    } else {
                        if (resultContainer?.visibility == View.VISIBLE) {
                            AppState.isScanInProgress = false
                            removeResultFragment(true)
                        } else {
                            try {
                                // scanningFlag is set before the exit checks, so it stays true if
                                // the app is closing or the exit dialog is shown.
                                AppState.scanningFlag.set(true)
                                Log.d("isScanning", "true 1759")
                                // Stage 2 means the "press again" toast is still within its 2000
                                // ms window, so this second press closes the app.
                                if (AppState.exitStage == 2) {
                                    AppState.exitStage = 0
                                    exitedFromScanner = true
                                    AppState.isScanInProgress = false
                                    PrefsStore.getInstance(this@MainActivityKt)
                                        .putBoolean2("isOutside", true)
                                    AnalyticsLogger.logEvent(this, "exit_on_back_press_scanner", isVersionUnchangedAndEnabled(this))
                                    AnalyticsLogger.logEvent(this, "exit_app", false)
                                    isAdsEnabled = false
                                    finishAffinity()
                                    return
                                }

                                // Check if exit dialog is not showing and rating bar state
                                if (AppState.isExitDialogShowing
                                    || PrefsStore.getInstance(this@MainActivityKt)
                                        .getBoolean("rating_bar")
                                ) {
                                    Toast.makeText(
                                        this@MainActivityKt,
                                        getString(R.string.press_again_to_exit),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    AppState.exitStage = 2
                                    Handler(Looper.getMainLooper()).postDelayed(
                                        {
                                            AppState.exitStage = 0
                                        }, 2000
                                    )
                                } else {
                                    // The stage must be 1 before showExitDialog runs, or it shows
                                    // the toast instead of the dialog.
                                    AppState.exitStage = 1 // dialog should be shown
                                    showExitDialog()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            1 -> {    // fromCreate
                Log.d("Logger", "fromCreateOrSettingsBackPress")
                returnToScanner()
            }

            2 -> {   // fromHistory
                Log.d("Logger", "fromHistoryBackPress")
                // While history has a pending or running operation, back only re-locks it. Next
                // comes a pending result, and only then the scanner.
                if (AppState.historyPending || AppState.batchPending || AppState.cameraPending || AppState.scannerStarted) {
                    lockCallback?.invoke(true)
                }else{
                    if (AppState.showResultBack) {
                        resultVisibleCallback?.invoke()
                    }else{
                        returnToScanner()
                    }
                }
            }

            3 -> {   // fromSettings
                Log.d("Logger", "fromCreateOrSettingsBackPress")
                returnToScanner()
            }

            4 -> {   // fromBatchResult
                Log.d("Logger", "fromBatchScanningBackPress")
                // During batch selection or an active scan, back goes to the batch navigation
                // callback. Otherwise the batch screen is torn down.
                if (AppState.batchSelecting || AppState.scannerStarted) {
                    batchNavCallback?.invoke()
                } else {
                    batchBackCallback?.invoke()
                    AppState.isBatchResultShown = false
                    resultContainer?.visibility = View.GONE
                    scannerContainer?.visibility = View.VISIBLE
                    Log.e("TAG", "toResetCameraOnBatchScanResultRemove")
                    resetCameraCallback?.invoke(true)
                    // Uses the same alive-and-non-empty guard as removeResultFragment, but removes
                    // batchFragment.
                    val manager = supportFragmentManager
                    if (!isFinishing && !manager.isDestroyed) {
                        val transaction = manager.beginTransaction()
                        transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
                        if (manager.findFragmentById(R.id.toShowResultFragment) != null) {
                            transaction.remove(batchFragment!!)
                            transaction.commit()
                        }
                    }
                    AppState.scanningFlag.set(false)
                    AppState.isScanInProgress = false
                    if (isBatchOverlayShown) {
                        batchOverlayCallback?.invoke(true)
                    }
                    // Leaving the batch screen drops the collected scans and returns to screen 0
                    // with the batch tab enabled again.
                    scanList.clear()
                    AppState.currentScreen = 0
                    batchTabEnabled = true
                }
            }

            else -> {
                // Marks the back press as handled, so onDestroy skips the result-exit event.
                AnalyticsLogger.logEvent(this, "scan_rslt_back_press", isVersionUnchangedAndEnabled(this))
                AppState.backPressHandled = true
                // Handle the result screen by showing the rating dialog2 before returning
                if (AppState.isBatchResultShown) {
                    handleScanResultBackPress()
                }
                else {
                    // Check if rating dialog is not showing and user hasn't provided feedback yet
                    if (!AppState.isExitDialogShowing && !PrefsStore.getInstance(this)
                            .getBoolean("rating_bar")
                    ) {
                        // The first lambda clears scanningFlag and runs default back handling.
                        // Cancel and onPermissionRequested both fall back to
                        // handleScanResultBackPress, and onPermissionGranted opens
                        // FeedbackActivity with request code 100.
                        feedbackDialog = RatingDialog2(this, {
                            AppState.scanningFlag.set(false)
                            super_onBackPressed()
                        }, object : PermissionCallback {
                            override fun onRationaleShown() {
                            }

                            override fun onPermissionRequested() {
                                handleScanResultBackPress()
                            }

                            override fun onPermissionGranted() {
                                val intent = Intent(this@MainActivityKt, FeedbackActivity::class.java)
                                startActivityForResult(intent, 100)
                            }

                            override fun onPermissionDenied() {
                            }

                            override fun onCancel() {
                                // Handle cancel / dismiss
                                handleScanResultBackPress()
                            }
                        }, null)

                        feedbackDialog?.show()

                    } else {
                        handleScanResultBackPress()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before runAllTasks, which looks up every view by id.
        setContentView(R.layout.activity_main)
        // Handle notification intent
        handleNotificationIntent(intent)
        val old_user = PrefsStore.getInstance(this)
            .getBoolean("is_old_user")
        // On the first launch isAdsEnabled is turned on and is_old_user is stored, so later
        // launches skip this.
        if (!old_user) {
            isAdsEnabled = true
            PrefsStore.getInstance(this)
                .putBoolean2("is_old_user", true)
        }

        // Log app session start
        AnalyticsLogger.logEvent(this, "app_session_start", isVersionUnchangedAndEnabled(this))

        // Log main screen display events
        AnalyticsLogger.logEvent(this, "main_activity", isVersionUnchangedAndEnabled(this))
        AnalyticsLogger.logSimpleEvent(this, "main_screen_displayed")

        // Check if notification permission is required and granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and above, runAllTasks runs at once only if the permission is granted
            // and notifications are enabled. Otherwise the request goes through
            // permissionLauncher, which calls runAllTasks with either answer.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED && notificationManager.areNotificationsEnabled()){
                runAllTasks()
            } else {
                // Request notification permission and immediately launch the request
                AnalyticsLogger.logEvent(this, "notification_prm_show", isVersionUnchangedAndEnabled(this))
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            runAllTasks() // Notification permission is not required below Android 13
        }
        // Observed with this activity as lifecycle owner, so it stops at destroy. A true value
        // hides the ad placeholder; a false value changes nothing.
        NetworkStatus.connectivityLiveData.observe(this, Observer {
            if (it) {
                Log.d("premium", "liveObserver Main")
                adPlaceholder?.visibility = View.GONE
            }
        })
    }

    /**
     * Logs one exit event from the pager position and, on the scanner page, the back-stack depth;
     * isAdFree and isInterDelayed pick the variant. It then releases the dialog and the app-open
     * manager and clears the shared scan list and the application's ad references. Finally it
     * resets the ad flags, cancels the coroutine scope and sets sessionCounter back to 1.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("FRAGMENT_MOVE", "FRAGMENT_MOVE : ${AppState.currentScreen}")
        when {
            pager?.getCurrentItem() == 0 -> {
                // Two back-stack entries are logged as a batch exit and one as a result exit. With
                // no entries, the scanner exit is logged unless the second back press already
                // closed the app.
                if (manager.backStackEntryCount == 2) {
                    if (isAdFree) {
                        AnalyticsLogger.logEvent(this, "exit_on_destroy_batch_splash_ad", isVersionUnchangedAndEnabled(this))
                    } else {
                        if (isInterDelayed) {
                            AnalyticsLogger.logEvent(this, "exit_on_destroy_batch_scan_ad", isVersionUnchangedAndEnabled(this))
                        } else {
                            AnalyticsLogger.logEvent(this, "exit_on_destroy_batch", isVersionUnchangedAndEnabled(this))
                        }
                    }
                } else if (manager.backStackEntryCount == 1) {
                    // A result exit is not logged when the last back press was already handled on
                    // the result screen.
                    if (!AppState.backPressHandled) {
                        if (isAdFree) {
                            AnalyticsLogger.logEvent(this, "exit_on_destroy_result_splash_ad", isVersionUnchangedAndEnabled(this))
                        } else {
                            if (isInterDelayed) {
                                AnalyticsLogger.logEvent(this, "exit_on_destroy_result_scan_ad", isVersionUnchangedAndEnabled(this))
                            } else {
                                AnalyticsLogger.logEvent(this, "exit_on_destroy_result", isVersionUnchangedAndEnabled(this))
                            }
                        }
                    }
                } else if (!exitedFromScanner) {
                    if (isAdFree) {
                        AnalyticsLogger.logEvent(this, "exit_on_destroy_scanner_splash_ad", isVersionUnchangedAndEnabled(this))
                    } else {
                        if (isInterDelayed) {
                            AnalyticsLogger.logEvent(this, "exit_on_destroy_scanner_scan_ad", isVersionUnchangedAndEnabled(this))
                        } else {
                            AnalyticsLogger.logEvent(this, "exit_on_destroy_scanner", isVersionUnchangedAndEnabled(this))
                        }
                    }
                }
            }

            pager?.getCurrentItem() == 1 -> {
                if (isAdFree) {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_create_splash_ad", isVersionUnchangedAndEnabled(this))
                } else {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_create", isVersionUnchangedAndEnabled(this))
                }
            }

            pager?.getCurrentItem() == 2 -> {
                if (isAdFree) {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_history_splash_ad", isVersionUnchangedAndEnabled(this))
                } else {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_history", isVersionUnchangedAndEnabled(this))
                }
            }

            pager?.getCurrentItem() == 3 -> {
                if (isAdFree) {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_settings_splash_ad", isVersionUnchangedAndEnabled(this))
                } else {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_settings", isVersionUnchangedAndEnabled(this))
                }
            }
        }
        exitDialog?.dismiss()
        exitDialog = null
        // Mirrors the choice made in initAdsAndSplash, so only the manager that was created is
        // released.
        if(useCachedAds){
            cacheAppOpenManager?.release()
            cacheAppOpenManager = null
        } else {
            appOpenManager?.release()
            appOpenManager = null
        }
        scanList?.clear()
        (applicationContext as AppDelegateX).nativeAd = null
        (applicationContext as AppDelegateX).adLoader = null
        (applicationContext as AppDelegateX).secondInterAdPair = null
        (applicationContext as AppDelegateX).nativeAdPair = null
        (applicationContext as AppDelegateX).adView = null

        // loaded ad flag set to false
        isAdFree = false
        // These ad flags are shared and outlive the activity, so they are cleared here for the
        // next instance.
        isInterDelayed = false
        AppState.isExitDialogShowing = false

        // Cancels any coroutine still running in this activity's scope.
        coroutineScope.cancel()
        AppState.sessionCounter = 1L
    }

    override fun onNewIntent(intent2: Intent?) {
        super.onNewIntent(intent2)
        // setIntent makes later reads of intent, such as in initAdsAndSplash, see the new intent
        // instead of the launch one.
        this.setIntent(intent2)
        // Handle new notification intent
        handleNotificationIntent(intent2)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        var zOnOptionsItemSelected: Boolean
        // The Up button starts a new main activity and finishes this one instead of navigating
        // back.
        if (menuItem.getItemId() == android.R.id.home) {
            zOnOptionsItemSelected = true
            startActivity(Intent(this, MainActivityKt::class.java))
            finish()
        } else {
            zOnOptionsItemSelected = super.onOptionsItemSelected(menuItem)
        }
        return zOnOptionsItemSelected
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Matches the request code used in runAllTasks.
        val cameraPermissionsRequestCode = 110
        if (requestCode == cameraPermissionsRequestCode) {
            when {
                // An empty result, as happens when the request is interrupted, counts as denied.
                // The callback gets false on grant and true otherwise.
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    Log.d(logTag, "onRequestPermissionsResult : .301")
                    cameraPermissionCallback?.invoke(false)
                    AnalyticsLogger.logEvent(this, "cam_prm_sys_dlg_allow", isVersionUnchangedAndEnabled(this))
                }

                else -> {
                    AnalyticsLogger.logEvent(this, "cam_prm_sys_dlg_cancel", isVersionUnchangedAndEnabled(this))
                    Log.d(logTag, "onRequestPermissionsResult : .309")
                    cameraPermissionCallback?.invoke(true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e(logTag, "onResumeView")
        try {
            // The try covers only the posting; loadNativeAd runs 100 ms later, outside it. Each
            // resume schedules one load, which loadNativeAd skips while a load is still running.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    loadNativeAd(this)
                }, 100
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
