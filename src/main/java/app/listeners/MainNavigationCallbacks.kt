/*
 * Implements AdCallback by forwarding each event to MainActivityKt. Four events call
 * showSplashAdThenNavigate, each with its own integer code, and batch completion moves to the
 * batch result. A successful scan resets three preferences, fires the shared onScanResultShown
 * hook, shows the result fragment and logs an analytics event.
 */
package app.listeners

import app.qrscan.presenter.AdCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import app.dialogs.AnalyticsLogger
import app.dialogs.PrefsStore
import app.dialogs.onScanResultShown

/**
 * Provides navigation callbacks for the main scanning screen.
 */
class MainNavigationCallbacks(private val mainActivity: MainActivityKt) : AdCallback {
    override fun onBatchScanFinished() {
        mainActivity.moveToBatchResult()
    }

    override fun onGenerateResult() {
        mainActivity.showSplashAdThenNavigate(8)
    }

    override fun onScanResult() {
        mainActivity.showSplashAdThenNavigate(5)
    }

    override fun onScanSuccess() {
        // These preferences are written before the result fragment is shown, so anything that
        // reads them when it appears sees a single-scan state, a disabled save button and the SCAN
        // filter.
        PrefsStore.getInstance(mainActivity).putBoolean2("IS_FROM_BATCH_SCANNING", false)
        PrefsStore.getInstance(mainActivity).putBoolean2("is_save_button_enable", false)
        PrefsStore.getInstance(mainActivity).putString2("filterTypeFragment", "SCAN")
        // onScanResultShown is nullable and is skipped when nothing has been registered.
        onScanResultShown?.invoke()
        MainActivityKt.showResultFragment(mainActivity)

        AnalyticsLogger.logDetailedEvent(
            mainActivity,
            "qr_scanned",
            "qr_scanned_successfully",
            "qr_scanned_result_screen_displayed",
            ""
        )
    }

    override fun onScanNow() {
        mainActivity.showSplashAdThenNavigate(6)
    }

    override fun onScanSaveResult() {
        mainActivity.showSplashAdThenNavigate(4)
    }

    override fun onAdClosed() {
        // The scanner page refreshes its own ad; the main screen has nothing to navigate.
    }
}
