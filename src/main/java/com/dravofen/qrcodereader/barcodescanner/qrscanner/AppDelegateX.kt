/*
 * Application subclass that prepares app-wide state: attachBaseContext stores a LocaleHelper in
 * the companion, and onCreate applies the saved night mode, installs a default font through
 * ViewPump, seeds default preferences on first launch and registers a purchase listener. On a
 * configuration change it reapplies language and theme, updates the restart flags and relaunches
 * the launcher activity in a fresh task. The load methods pick an ad unit from remote config, and
 * loadAd keeps its result in secondInterAdPair.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import network.BaseApplication
import network.InterAdClosedCallback
import network.InterAdFailedCallback
import network.InterAdLoadedCallback
import network.PurchaseListener
import app.dialogs.LocaleHelper
import app.dialogs.PrefsStore
import app.dialogs.AppState
import app.dialogs.flagCallback
import app.dialogs.restartRequested
import billing.PurchaseService
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.dev.bytes.adsmanager.InterAdPair
import com.dev.bytes.adsmanager.NativeAdPairX
import com.dev.bytes.adsmanager.loadInterstitialAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import app.config.RemoteConfig
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import java.util.Collections

open class AppDelegateX : BaseApplication() {
    var nativeAd: NativeAd? = null
    var adLoader: AdLoader? = null
    var adView: AdView? = null
    @JvmField
    var nativeAdPair: NativeAdPairX? = null
    var interAdPair: InterAdPair? = null
    var secondInterAdPair: InterAdPair? = null
    @JvmField
    var isLoaded = false
    @JvmField
    var configState = 0 // set to 1 once the configuration has changed
    var preferences: PrefsStore? = null

    init {
        ArrayList<Any>()
    }

    /**
     * Maps the stored theme to a night mode, comparing case-insensitively; an empty value or
     * "SCAN" counts as unset, so it follows the system and is rewritten as "system_default", and
     * any other unknown value leaves the current mode unchanged.
     */
    fun applySelectedTheme() {
        val selectedTheme = PrefsStore.getInstance(this).getString("selectedTheme")
        if (selectedTheme.equals("SCAN", ignoreCase = true) || selectedTheme.equals("", ignoreCase = true)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            PrefsStore.getInstance(this).putString2("selectedTheme", "system_default")
        } else {
            if (selectedTheme.equals("system_default", ignoreCase = true)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else if (selectedTheme.equals("dark_mode", ignoreCase = true)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else if (selectedTheme.equals("light_mode", ignoreCase = true)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    /**
     * Runs before onCreate, so appHelper is initialized here; reading the lateinit earlier would
     * throw UninitializedPropertyAccessException.
     */
    public final override fun attachBaseContext(base: Context) {
        appHelper = LocaleHelper(base)
        super.attachBaseContext(base)
    }

    fun loadInterstitial(adId: String) {
        var ad_unit = ADUnitPlacements.INTER_AM

        // The newer unit is chosen only when the remote value is exactly 2; any other value keeps
        // the default unit.
        if (RemoteConfig.getInstance().getLong("ads_cache_id_type") == 2L) {
            ad_unit = ADUnitPlacements.INTER_AM_NEW
        }
        loadInterstitialAd(
            this,
            ad_unit,
            adId,
            true,
            InterAdLoadedCallback(this),
            InterAdFailedCallback.INSTANCE,
            InterAdClosedCallback(this),
            null,
            null
        )
    }

    // The splash interstitial the main screen shows before a tab switch (secondInterAdPair);
    // same unit choice as loadInterstitial.
    fun loadAd() {
        var ad_unit = ADUnitPlacements.SPLASH_INTER_AD
        if (RemoteConfig.getInstance().getLong("ads_cache_id_type") == 2L) {
            ad_unit = ADUnitPlacements.SPLASH_INTER_AD_NEW
        }
        loadInterstitialAd(this, ad_unit, "splash_main", false, { secondInterAdPair = it })
    }

    /**
     * Reapplies the language and theme on every configuration change and then always attempts a
     * relaunch, whatever changed.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        appHelper.applyLanguage(this)
        configState = 1
        applySelectedTheme()

        try {
            if (AppState.isRestarting) {
                AppState.isRestarting = false
            }
            // When a restart was requested, wasRestarted is cleared and flagCallback, if set,
            // receives the flag, which is true at this point.
            if (restartRequested) {
                AppState.wasRestarted = false

                flagCallback?.invoke(restartRequested)
            }
            // Relaunch the app so the new configuration is applied everywhere
            val packageManager = packageManager
            val restartIntent = packageManager.getLaunchIntentForPackage(packageName)
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // removes the existing task so the launcher activity starts fresh; a null launch
            // intent throws here and is only logged by the catch.
            restartIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            restartIntent.putExtra("default_change_system", true)
            restartIntent.putExtra("isFirstTimeFromSplash", false)
            startActivity(restartIntent)
        } catch (e: java.lang.Exception) {
            Log.d("TAG", "resetApplication: " + e.message)
        }
    }

    final override fun onCreate() {
        super.onCreate()

        applySelectedTheme()

        // Views inflated through ViewPump-wrapped contexts get the bundled font by default, unless
        // their fontPath attribute names another.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder().setDefaultFontPath("fonts/MyriadProRegular.otf")
                            .setFontAttrId(R.attr.fontPath).build()
                    )
                )
                .build()
        )
        preferences = PrefsStore.getInstance(this)

        // Seeding runs only while "firstTime" is false, and the block itself sets it to true, so
        // later launches take the else branch.
        if (!preferences!!.getBoolean("firstTime")) {
            preferences!!.putBoolean2("sound", true)
            preferences!!.putBoolean2("vibration", true)
            preferences!!.putBoolean2("saveHistory", true)
            preferences!!.putBoolean2("rating_bar", false)
            preferences!!.putBoolean2("food_fact_check", true)
            preferences!!.putString2("engine_address", "https://www.google.com/search?q=")
            preferences!!.putString2("engine_key", "Device Default")
            preferences!!.putBoolean2("manual_scanning", false)
            preferences!!.putBoolean2("duplicate_qr_barcode", true)
            // Auto web search copies the remote config value only at this first seeding; later
            // config changes do not update it here.
            preferences!!.putBoolean2("webSearch", RemoteConfig.getInstance().getBoolean("is_auto_web_search"))
            preferences!!.putBoolean2("firstTime", true)
            preferences!!.putString2("search_country_key", ".com")
            preferences!!.putString2("search_country_previous_key", ".com")
            preferences!!.putInt2("selected_color_scheme", ContextCompat.getColor(this, R.color.color1))
            preferences!!.putInt2("selected_color_scheme_position", 0)
        } else {
            // On later launches a stored color of 0 is replaced with color1, so the scheme is not
            // left at 0 after start-up.
            if (preferences!!.getInt("selected_color_scheme") == 0) {
                preferences!!.putInt2("selected_color_scheme", ContextCompat.getColor(this, R.color.color1))
            }
        }

        MultiDex.install(this)

        val productIds =
            Collections.singletonList<String?>(getString(R.string.IN_APP_NAME_REMOVE_ADS))
        // The one-element product list holds the remove-ads product id from resources, copied into
        // a mutable ArrayList for the service.
        val service = PurchaseService(this, ArrayList<String?>(productIds))
        val manager = service.purchaseManager()

        manager.listeners.add(PurchaseListener(this))
    }

    companion object {
        /**
         * Runs once when the class is loaded, before any instance exists, enabling AppCompat
         * vector drawables from resources for the whole process.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        lateinit var appHelper: LocaleHelper
    }
}
