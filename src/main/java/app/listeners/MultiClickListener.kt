/*
 * Sends a click to one of several screens or dialogs, chosen by the mode fixed at construction.
 * The untyped host is cast to the type that mode expects, so a mismatched host and mode throws
 * ClassCastException only when the view is clicked. Depending on the mode, a click closes a
 * screen, shares a parsed result, navigates from the main screen and logs an analytics event,
 * toggles a more-options dialog, reloads history data, or confirms or dismisses a dialog.
 */
package app.listeners

import android.util.Log
import android.view.View
import app.history.HistoryBaseFragment
import app.history.OptionsMenuHandler
import app.history.ScannedBarcodeInfoFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import app.dialogs.AnalyticsLogger
import app.dialogs.DeleteDialog
import app.dialogs.ManualTutorialDialog
import app.dialogs.MoreOptionsDialog
import app.dialogs.ResultActions2
import app.dialogs.canClickNow

class MultiClickListener(
    private val host: Any,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val activity = host as GalleryImageScanActivity
                activity.finish()
            }
            1 -> {
                val activity = host as GenerateResultActivity
                // Shares only when the display text is non-empty; parsedResult must already be
                // set, or the !! throws.
                if (activity.parsedResult!!.getDisplayResult() != "") {
                    ResultActions2.shareText(activity, activity.parsedResult!!.getDisplayResult())
                }
            }
            2 -> {
                val activity = host as MainActivityKt
                activity.showSplashAdThenNavigate(0)
                AnalyticsLogger.logEvent(
                    activity,
                    "scanner_tab_clicked",
                    isVersionUnchangedAndEnabled(activity)
                )
            }
            3 -> {
                val fragment = host as HistoryBaseFragment
                // The whole toggle, including the analytics event, is skipped when canClickNow
                // returns false.
                if (canClickNow()) {
                    fragment.mActivity?.let { AnalyticsLogger.logEvent(it, "more_option_clicked", false) }
                    // This is a toggle: a dialog that is showing is dismissed and its reference
                    // cleared, otherwise a new dialog is created, stored on the fragment so the
                    // next click can find and dismiss it, and then shown.
                    if (fragment.dialog?.isShowing == true) {
                        fragment.dialog?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                            fragment.dialog = null
                        }
                    } else {
                        fragment.mContext?.let {
                            MoreOptionsDialog(it, OptionsMenuHandler(fragment))
                                .also { created -> fragment.dialog = created }
                                .show()
                        }
                    }
                }
            }
            4 -> {
                val fragment = host as ScannedBarcodeInfoFragment
                // Exceptions from reloading are logged and swallowed instead of being passed on to
                // the click dispatch.
                try {
                    fragment.reloadList()
                } catch (e: Exception) {
                    Log.e("ds", e.message + ": ")
                }
            }
            5 -> {
                val activity = host as UpdatedScannedBarcodeInfoActivity
                try {
                    activity.reloadView()
                } catch (e: Exception) {
                    Log.e("ds", e.message + ": ")
                }
            }
            6 -> {
                val dialog = host as DeleteDialog
                dialog.callback.onPositiveClick()
            }
            else -> {
                val dialog = host as ManualTutorialDialog
                dialog.dismiss()
            }
        }
    }
}
