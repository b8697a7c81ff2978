package com.dravofen.qrcodereader.barcodescanner.qrscanner.ads

import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import app.dialogs.AppState
import app.history.AdHostFragment
import app.history.SettingsFragment
import app.network.NetworkStatus
import billing.PurchaseService
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The ads the program asks for from its start (over the no-fill stand-ins), and premium set by a purchase. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AdsStartTest {

    @Before
    @After
    fun freshProcess() {
        AppDriver.newProcess()
        // The stand-ins and lifecycle-process keep their state in statics too.
        MobileAds.requestedAdUnits.clear()
        UserMessagingPlatform.consentFormRequests = 0
        NetworkStatus.connectivityLiveData.value = false
        // ProcessLifecycleOwner (whose ON_START starts the app-open ad) counts the activities of earlier tests.
        val owner = ProcessLifecycleOwner.get()
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
    }

    private fun unit(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun startAsksForTheMainNativeAdAndCarriesOnWhenItFails() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.idle(main, 500)
        // Splash native ad, then the main screen's: its native ad on resume, the result-screen native ad, the
        // splash and main interstitials and the app-open ad; each ends in no fill.
        assertTrue(MobileAds.requestedAdUnits.toString(), MobileAds.requestedAdUnits.containsAll(listOf(
            unit(R.string.splash_native_am), unit(R.string.main_native_am), unit(R.string.adjust_native_am),
            unit(R.string.inter_splash_am), unit(R.string.inter_am), unit(R.string.mm_app_open))))
        assertEquals(View.GONE, main.findViewById<View>(R.id.fl_adplaceholder_cameraFrag).visibility)
        assertFalse(main.isFinishing)
        assertTrue(main.supportFragmentManager.fragments.any { it is AdHostFragment && it.isResumed })
        // Remote config's flags are read and consent is asked for at start.
        assertEquals(2L, AppState.showInterCounter)
        assertEquals(1, UserMessagingPlatform.consentFormRequests)
    }

    @Test
    fun premiumBoughtBeforeTheStartAsksForNoAd() {
        PurchaseService.setPurchased(unit(R.string.IN_APP_NAME_REMOVE_ADS))
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.idle(main, 500)
        assertEquals(listOf<String>(), MobileAds.requestedAdUnits)
        assertEquals(0, UserMessagingPlatform.consentFormRequests)
        assertEquals(View.GONE, main.findViewById<View>(R.id.fl_adplaceholder_cameraFrag).visibility)
        assertTrue(main.supportFragmentManager.fragments.any { it is AdHostFragment && it.isResumed })
    }

    @Test
    fun purchaseWhileRunningTurnsThePremiumScreensAtOnce() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_settings_Btn)
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        assertEquals(View.VISIBLE, settings.proLayout.visibility)

        PurchaseService.setPurchased(unit(R.string.IN_APP_NAME_REMOVE_ADS))
        AppDriver.idle(main, 200)
        assertEquals(View.GONE, settings.proLayout.visibility)
    }
}
