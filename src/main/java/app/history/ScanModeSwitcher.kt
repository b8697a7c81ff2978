/*
 * Cycles the scanner through three modes on each call: normal to batch, batch to manual, and
 * manual back to normal. The current mode is read from the fragment's flags, where manualRequested
 * true marks batch mode and manualMode true marks manual mode. Each branch updates the mode icon,
 * both flags, and the batch_scanning and manual_scanning preferences, logs an analytics event and
 * shows a toast. Nothing happens unless the fragment has a context with camera permission.
 */
package app.history

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.flagChangeCallback
import app.dialogs.hasCameraPermission
import app.dialogs.scanList
import java.util.ArrayList

class ScanModeSwitcher(private val fragment: AdHostFragment) : (() -> Unit) {
    override fun invoke() {
        val context = fragment.fragmentContext
        if (context != null && context.hasCameraPermission()) {

            // Coordinate with hosting activity first
            if (AppState.pendingFlag) {
                // A pending flag is consumed only while the host's scanner container is visible;
                // otherwise it stays set for a later call. The cast requires the context to be
                // MainActivityKt.
                val scannerContainer = (fragment.fragmentContext as MainActivityKt).scannerContainer
                if (scannerContainer != null && scannerContainer.visibility == View.VISIBLE) {
                    AppState.pendingFlag = false
                    flagChangeCallback?.invoke(true)
                }
            }

            // Mode switch logic
            when {
                // Switch from BATCH to MANUAL mode
                fragment.manualRequested == true -> {
                    val analyticsData = Bundle().apply {
                    }
                    fragment.mainActivity?.let {
                        AnalyticsLogger.logEvent(
                            it,
                            "scanner_fragment_manual_scan_mode",
                            false
                        )
                    }
                    fragment.modeIcon?.setImageResource(R.drawable.ic_manual_scanning)
                    // With manualMode set and manualRequested cleared, the next call takes the
                    // manual-to-normal branch.
                    fragment.manualMode = true
                    fragment.manualRequested = false
                    fragment.prefs?.putBoolean("batch_scanning", false)
                    fragment.prefs?.putBoolean("manual_scanning", true)
                    // Clear current scan state on mode switch
                    scanList.clear()
                    // Besides the shared scanList, the fragment's scanBuffer is emptied,
                    // resultBuffer is replaced by a new list, and the batch info view is hidden.
                    fragment.scanBuffer.clear()
                    fragment.resultBuffer = ArrayList()
                    fragment.batchInfoView?.visibility = View.GONE
                    Toast.makeText(fragment.fragmentContext, fragment.getString(R.string.scan_mode_manual_scanning), Toast.LENGTH_SHORT)
                        .show()
                }

                // Switch from MANUAL to NORMAL scanning
                fragment.manualMode == true -> {
                    val analyticsData = Bundle()
                    fragment.mainActivity?.let {
                        AnalyticsLogger.logEvent(
                            it,
                            "scanner_fragment_normal_scan_mode",
                            false
                        )
                    }
                    fragment.modeIcon?.setImageResource(R.drawable.ic_simple_scanning)
                    fragment.manualRequested = false
                    // Clearing both flags makes the next call fall through to the batch branch.
                    fragment.manualMode = false
                    fragment.prefs?.putBoolean("batch_scanning", false)
                    fragment.prefs?.putBoolean("manual_scanning", false)
                    Toast.makeText(fragment.fragmentContext, fragment.getString(R.string.scan_mode_normal_scanning), Toast.LENGTH_SHORT)
                        .show()
                }

                // Switch from NORMAL to BATCH mode
                else -> {
                    val analyticsData = Bundle()
                    fragment.mainActivity?.let {
                        AnalyticsLogger.logEvent(
                            it,
                            "scanner_fragment_batch_scan_mode",
                            false
                        )
                    }
                    fragment.modeIcon?.setImageResource(R.drawable.ic_batch_scanning)
                    // Only manualRequested is set here because manualMode is already not true in
                    // this branch, so the next call takes the batch-to-manual branch.
                    fragment.manualRequested = true
                    // Stored preferences mirror the mode: batch mode saves batch true and manual
                    // false, while normal mode saves both as false.
                    fragment.prefs?.putBoolean("batch_scanning", true)
                    fragment.prefs?.putBoolean("manual_scanning", false)
                    Toast.makeText(fragment.fragmentContext, fragment.getString(R.string.scan_mode_batch_scanning), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

    }

}
