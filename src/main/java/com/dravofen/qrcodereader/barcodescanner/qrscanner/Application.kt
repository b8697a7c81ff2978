/*
 * Sets up app-wide state when the process starts: it points Prefs at the default
 * SharedPreferences, applies the saved night mode, and builds the purchase connector with one
 * non-consumable key. It then starts AdsManager and Adjust attribution, and on devices before API
 * 26 installs the security provider and builds a TLSv1.2 context. The connector is kept in a
 * companion field for other code to reach. onConfigurationChanged reapplies the saved language,
 * which relies on onCreate having set Prefs.prefs first.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner

import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.google.android.gms.security.ProviderInstaller
import e4.PurchaseServiceListener
import gb.IapConnector
import h.ThemeUtil
import va.AdsManager
import x4.Languages
import x4.Prefs
import javax.net.ssl.SSLContext

class Application : android.app.Application() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val index = Prefs.getInt("selected_language_pos")
        // Only positions 0 to 19 are applied; a negative or larger saved position leaves the
        // locale unchanged.
        if (index >= 0 && index < 20) {
            Prefs.setLocale(this, Languages.codes[index])
        }
    }

    companion object {
        @JvmField
        var iapConnector: IapConnector? = null

        @JvmField
        var priceLow = "Rs. 15,500.00"

        @JvmField
        var priceHigh = "Rs. 31,000.00"

        @JvmField
        var languageIndex = 0

        @JvmField
        var fontMode = "normal"
    }

    override fun onCreate() {
        super.onCreate()
        // Every Prefs read below, and the one in onConfigurationChanged, needs this to be set
        // first.
        Prefs.prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A saved theme of 1 forces light and 2 forces dark; any other value follows the system
        // setting.
        when (Prefs.getInt("theme")) {
            1 -> ThemeUtil.setMode(AppCompatDelegate.MODE_NIGHT_NO)
            2 -> ThemeUtil.setMode(AppCompatDelegate.MODE_NIGHT_YES)
            else -> ThemeUtil.setMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        val nonConsumableKeys = ArrayList(listOf(getString(R.string.IN_APP_NAME_REMOVE_ADS)))
        val connector = IapConnector(
            this,
            nonConsumableKeys,
            emptyList(),
            emptyList()
        )
        // The connector is stored before the listener is attached, so the companion field is
        // already set when purchase events arrive.
        iapConnector = connector
        connector.addPurchaseListener(PurchaseServiceListener())
        AdsManager.getInstance().init(this, false, null)
        val adjustToken = getString(R.string.adjust_token)
        val facebookAppId = getString(R.string.facebook_app_id)
        val config = AdjustConfig(this, adjustToken, AdjustConfig.ENVIRONMENT_PRODUCTION)
        config.setLogLevel(LogLevel.VERBOSE)
        // Returning true lets the Adjust SDK open every deferred deep link it receives.
        config.setOnDeferredDeeplinkResponseListener { true }
        config.setFbAppId(facebookAppId)
        Adjust.initSdk(config)
        Log.d("AdjustSDK", "Adjust SDK Initialized")
        // API 26未満ではTLSv1.2を有効にする
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Any exception from the provider install or the TLS setup is discarded, so startup
            // carries on.
            runCatching {
                ProviderInstaller.installIfNeeded(this.applicationContext)
                val sslContext = SSLContext.getInstance("TLSv1.2")
                sslContext.init(null, null, null)
                sslContext.createSSLEngine()
            }
        }
    }
}
