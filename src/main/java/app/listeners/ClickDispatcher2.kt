/*
 * Routes clicks from several screens through one listener class. Each instance holds a target
 * object and an integer kind, and onClick casts the target to the type that kind expects, then
 * runs that screen's action. Kind 0 switches an advanced QR editor to its background-style tab.
 * Kind 1 starts a gallery bitmap task, 2 leaves search mode on the history screen, 3 prints a
 * scanned code and 4 opens the ads-free screen. Kind 5 confirms a delete-history dialog, and every
 * other kind commits a note dialog. Kinds 2 to 4 first check canClickNow and do nothing when it
 * returns false, while the others run unconditionally.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.history.HistoryBaseFragment
import app.history.ScannedBarcodeInfoFragment
import app.history.SettingsFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdsFreeActivity
import androidx.core.content.ContextCompat
import app.history.printCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.DeleteHistoryDialog
import app.dialogs.NoteDialog
import app.dialogs.QrStyleCatalog
import app.dialogs.canClickNow

/**
 * The kind must match the runtime type of target. A mismatch is not caught when the listener is
 * built; it throws ClassCastException at the cast inside onClick.
 */
class ClickDispatcher2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (kind) {
            0 -> run {
                val activity = target as AdvanceQrActivity
                // The analytics event is logged before any view changes, so it is recorded even if
                // a later step throws.
                AnalyticsLogger.logEvent(
                    activity,
                    "stylish_qr_background_clicked",
                    flag = false
                )
                // Every tab icon is reset to the foreground color and only the background icon
                // gets the accent color, so exactly one tab looks selected. Each view is
                // null-checked, and a missing view is simply skipped.
                val cornerColor = activity.colorIcon
                if (cornerColor != null) {
                    cornerColor.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.text_foreground_color
                        )
                    )
                }
                val captureButton = activity.styleIcon
                if (captureButton != null) {
                    captureButton.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.text_foreground_color
                        )
                    )
                }
                val cornerLabel = activity.frameIcon
                if (cornerLabel != null) {
                    cornerLabel.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.text_foreground_color
                        )
                    )
                }
                val calculatedColor = activity.bgImg
                if (calculatedColor != null) {
                    calculatedColor.setColorFilter(activity.accentColor)
                }
                val expandButton = activity.logoIcon
                if (expandButton != null) {
                    expandButton.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.text_foreground_color
                        )
                    )
                }
                // The tab labels follow the same rule: all get a transparent background except
                // bgText, which is filled with the accent color.
                val inkBar = activity.logoText
                if (inkBar != null) {
                    inkBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.tranparent))
                }
                val overlayHost = activity.colorText
                if (overlayHost != null) {
                    overlayHost.setBackgroundColor(ContextCompat.getColor(activity, R.color.tranparent))
                }
                val buttonRow = activity.frameText
                if (buttonRow != null) {
                    buttonRow.setBackgroundColor(ContextCompat.getColor(activity, R.color.tranparent))
                }
                val styleList = activity.bgText
                if (styleList != null) {
                    styleList.setBackgroundColor(activity.accentColor)
                }
                val prefs = activity.styleText
                if (prefs != null) {
                    prefs.setBackgroundColor(ContextCompat.getColor(activity, R.color.tranparent))
                }
                // The style list is rebuilt only when the catalog has backdrop models. With an
                // empty catalog, setupStyleList is not called and the list keeps whatever it
                // already held.
                if (QrStyleCatalog.getBackdropModels().size > 0) {
                    activity.setupStyleList(QrStyleCatalog.getBackdropModels(), false)
                }
                // scannedRecycler is shown and colorRecycler is set to 8, which is View.GONE, so
                // the color list is hidden and also gives up its layout space.
                val context = activity.scannedRecycler
                if (context != null) {
                    context.visibility = View.VISIBLE
                }
                val brgUpperLimit = activity.colorRecycler
                if (brgUpperLimit != null) {
                    brgUpperLimit.visibility = 8
                }
                Unit
            }
            1 -> run {
                val activity = target as GalleryImageScanActivity
                // The loading bar is shown before the task starts. The empty Void array is spread
                // as varargs, so execute receives no parameters.
                activity.loadingBar.visibility = View.VISIBLE
                BitmapCaptureTask(activity).execute(*arrayOfNulls<Void>(0))
                Unit
            }
            2 -> run {
                val fragment = target as HistoryBaseFragment
                if (canClickNow()) {
                    if (AppState.flagL) {
                        AppState.flagL = false
                        AppState.flagR = false
                        Unit
                    } else if (AppState.flagM) {
                        AppState.flagM = false
                        AppState.flagQ = false
                        Unit
                    } else if (AppState.flagO) {
                        AppState.flagO = false
                        Unit
                    }
                    // Whichever branch ran above, all five of these flags end false here and flagS
                    // is cleared too, so every one of these shared AppState flags is off
                    // afterwards.
                    AppState.flagL = false
                    AppState.flagM = false
                    AppState.flagO = false
                    AppState.flagR = false
                    AppState.flagQ = false
                    if (AppState.flagS) {
                        AppState.flagS = false
                    }
                    // The toolbar returns to its title state. The title, search and filter buttons
                    // are shown, while cancel, the search field, the counter, delete and
                    // mSelect_UnSelect_Btn are hidden (8 is View.GONE).
                    fragment.mTitleTxt.visibility = View.VISIBLE
                    fragment.mCancelBtn.visibility = 8
                    fragment.mSearchLayout.visibility = 8
                    fragment.mSearchBtn.visibility = View.VISIBLE
                    fragment.mFilterBtn.visibility = View.VISIBLE
                    fragment.mSelectTedCounterTxt.visibility = 8
                    fragment.mDeleteBtn.visibility = 8
                    // The options button depends on the tab: it is shown on tabs 0 and 1, hidden
                    // on tab 2, and left unchanged for any other tab value.
                    when (fragment.currentTab) {
                        0 -> fragment.mOptionsBtn.visibility = View.VISIBLE
                        1 -> fragment.mOptionsBtn.visibility = View.VISIBLE
                        2 -> fragment.mOptionsBtn.visibility = 8
                        else -> {
                        }
                    }
                    fragment.mSelect_UnSelect_Btn.visibility = 8
                    fragment.mSearchBtn.visibility = View.VISIBLE
                    fragment.mFilterBtn.visibility = View.VISIBLE
                    // If mContext is null, the safe call yields null and the title is left empty.
                    fragment.mTitleTxt.text = fragment.mContext?.getString(R.string.history)
                    fragment.hideKeyboard(fragment.mTitleTxt)
                    // The search text is cleared so that the next search starts from an empty
                    // field.
                    fragment.mSearchTxt.text.clear()
                    val keyboardButton = fragment.backSearchBtn
                    if (keyboardButton != null) {
                        fragment.hideKeyboard(keyboardButton)
                    }
                }
                Unit
            }
            3 -> run {
                val fragment = target as ScannedBarcodeInfoFragment
                if (canClickNow()) {
                    // printCode runs on the IO dispatcher in a new scope that nothing here
                    // cancels, so onClick returns at once and the work is not bound to the
                    // fragment's lifecycle.
                    CoroutineScope(Dispatchers.IO).launch { fragment.printCode() }
                }
                Unit
            }
            4 -> run {
                val fragment = target as SettingsFragment
                if (canClickNow()) {
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached, which would stop the navigation as well.
                    AnalyticsLogger.logEvent(
                        fragment.requireActivity(),
                        "settings_premium_clicked",
                        flag = false
                    )
                    fragment.startActivity(Intent(fragment.context, AdsFreeActivity::class.java))
                }
                Unit
            }
            5 -> run {
                val context = target as DeleteHistoryDialog
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                context.callbacks.invoke()
                context.dismiss()
                Unit
            }
            else -> {
                // Any kind not matched above, including negative values, lands here. The current
                // query is handed to the listener, and this handler does not dismiss the dialog.
                val context = target as NoteDialog
                context.listener.onNoteChanged(context.query)
                Unit
            }
        }
    }
}
