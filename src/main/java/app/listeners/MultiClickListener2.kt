/*
 * Routes clicks for several unrelated screens through one listener. clickType picks the branch,
 * and each branch casts instance to the type it needs, so a mismatched pair throws
 * ClassCastException on click. The branches restyle the stylish-QR tab bar, close screens and
 * dialogs, share a result, clear a search box, open the language screen, or toggle a scanned
 * item's options popup.
 */
package app.listeners

import android.util.Log
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.dialogs.AnalyticsLogger
import app.dialogs.DeleteHistoryDialog
import app.dialogs.NoteDialog
import app.dialogs.PrefsStore
import app.dialogs.QrStyleCatalog
import app.dialogs.canClickNow
import app.history.HistoryBaseFragment
import app.history.ScanActionClickListener
import app.history.ScannedBarcodeInfoFragment
import app.history.SettingsFragment
import app.history.ToolbarClickListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.language.SelectLanguageActivity
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled

class MultiClickListener2(private val instance: Any, private val clickType: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                var c = instance as AdvanceQrActivity
                // Marks the logo tab as selected. Its icon and label take accentColor, while the
                // colour, style, frame and background tabs go back to the foreground tint with a
                // transparent label.
                AnalyticsLogger.logEvent(c, "stylish_qr_logo_clicked", false)
                c.colorIcon?.setColorFilter(ContextCompat.getColor(c, R.color.text_foreground_color))
                c.styleIcon?.setColorFilter(ContextCompat.getColor(c, R.color.text_foreground_color))
                c.frameIcon?.setColorFilter(ContextCompat.getColor(c, R.color.text_foreground_color))
                c.bgImg?.setColorFilter(ContextCompat.getColor(c, R.color.text_foreground_color))
                c.logoIcon?.setColorFilter(c.accentColor)
                c.logoText?.setBackgroundColor(c.accentColor)
                c.colorText?.setBackgroundColor(ContextCompat.getColor(c, R.color.tranparent))
                c.frameText?.setBackgroundColor(ContextCompat.getColor(c, R.color.tranparent))
                c.bgText?.setBackgroundColor(ContextCompat.getColor(c, R.color.tranparent))
                c.styleText?.setBackgroundColor(ContextCompat.getColor(c, R.color.tranparent))
                // The style list is rebuilt only when logo models exist. The recycler is shown
                // either way and keeps its previous contents when the catalog is empty.
                if (QrStyleCatalog.getLogoModels().size > 0) {
                    c.setupStyleList(QrStyleCatalog.getLogoModels(), true)
                }
                c.scannedRecycler?.visibility = View.VISIBLE
                c.colorRecycler?.visibility = View.GONE
            }
            1 -> {
                var c = instance as GalleryImageScanActivity
                c.finish()
            }
            2 -> {
                var c = instance as MainActivityKt

                // The analytics event is logged after this call returns, with the flag from
                // isVersionUnchangedAndEnabled.
                c.showSplashAdThenNavigate(3)

                AnalyticsLogger.logEvent(
                    c,
                    "settings_tab_clicked",
                    isVersionUnchangedAndEnabled(c)
                )

            }
            3 -> {
                var c = instance as QrCodeActivity
                try {
                    // Any open options popup is dismissed before the share sheet starts.
                    c.optionsPopup?.dismiss()
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, c.resultText)
                    // resultText is sent as plain text, with an extra named share_our_app set to
                    // true.
                    sendIntent.putExtra(
                        "share_our_app",
                        true
                    )
                    sendIntent.type = "text/plain"
                    c.startActivity(sendIntent)
                } catch (e: Exception) {
                    // Failures, such as ActivityNotFoundException when no app handles ACTION_SEND,
                    // are only logged.
                    Log.e("TAG", "shareContent: " + e)
                }
            }
            4 -> {
                var c = instance as HistoryBaseFragment
                // The search text is cleared only when canClickNow() returns true.
                if (canClickNow()) {
                    c.mSearchTxt.text.clear()
                }
            }
            5 -> {
                var c = instance as ScannedBarcodeInfoFragment
                c.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_option_clicked", false) }
                // Works as a toggle. With no popup showing, a new one is built and shown under the
                // clicked view. Otherwise the existing popup is dismissed and the field is
                // cleared, so the next click builds a fresh one.
                if (c.popup?.isShowing != true) {
                    val item = c.item
                    // inflate the custom popup layout
                    val inflater = c.mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val customView: View =
                        inflater.inflate(R.layout.layout_options_view_single_item, null)
                    val deleteTXT: FrameLayout = customView.findViewById(R.id.deleteTXT)
                    val shareTXT: FrameLayout = customView.findViewById(R.id.shareContent)
                    val editItem: FrameLayout = customView.findViewById(R.id.editContent)
                    val csvTXT: FrameLayout = customView.findViewById(R.id.exportCSV)
                    val txtTXT: FrameLayout = customView.findViewById(R.id.exportTXT)
                    // Editing is offered only when history saving is on and mode is not
                    // BatchScanning. A null prefs store counts as off.
                    if (PrefsStore.getInstance(c.mContext)?.getBoolean("saveHistory") == true) {
                        if (c.mode == "BatchScanning") editItem.visibility =
                            View.GONE else editItem.visibility =
                            View.VISIBLE
                    } else editItem.visibility = View.GONE
                    shareTXT.setOnClickListener(
                        ToolbarClickListener(
                            c,
                            0
                        )
                    )
                    // This unqualified OptionsMenuClickListener resolves to this package's class,
                    // while the TXT export uses the app.history class of the same name.
                    csvTXT.setOnClickListener(OptionsMenuClickListener(c, item, customView))
                    // The !! throws NullPointerException when item is null, before the delete and
                    // edit listeners are attached.
                    txtTXT.setOnClickListener(app.history.OptionsMenuClickListener(c, item!!, customView))
                    deleteTXT.setOnClickListener(ScanActionClickListener(c, item, 1))
                    editItem.setOnClickListener(ScanResultEditListener(c, item))
                    // The popup is focusable and outside touches are allowed, so tapping elsewhere
                    // closes it. The transparent background lets the custom layout draw its own
                    // shape.
                    c.popup = PopupWindow(
                        customView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true
                    )
                    c.popup?.setOutsideTouchable(true)
                    c.popup?.setFocusable(true)
                    c.popup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // The offset starts as the screen density truncated to Int, so 2.75 gives 2.
                    // An Arabic language setting or a missing context forces -100. The value is
                    // passed as the first offset argument of showAsDropDown.
                    var offsetY = (c.mContext
                        ?.getResources()?.getDisplayMetrics()
                        ?.density?.toInt())
                    if (PrefsStore.getInstance(c.mContext)?.getString("dl_language") == "ar") {
                        offsetY = -100
                    }
                    if (offsetY == null) {
                        offsetY = -100
                    }
                    c.popup?.showAsDropDown(v, offsetY, 0)
                } else {
                    if (c.popup?.isShowing == true) {
                        c.popup?.dismiss()
                    }
                    c.popup = null
                }
            }
            6 -> {
                var c = instance as SettingsFragment
                // The language screen opens only when canClickNow() returns true, with
                // FROM_SETTINGS set to true in the intent.
                if (canClickNow()) {
                    AnalyticsLogger.logEvent(c.requireActivity(), "settings_language_clicked", false)
                    val intent2 = Intent(c.context, SelectLanguageActivity::class.java)
                    intent2.putExtra("FROM_SETTINGS", true)
                    c.startActivity(intent2)
                }
            }
            7 -> {
                var c = instance as DeleteHistoryDialog
                c.dismiss()
            }
            else -> {
                // Any other clickType is treated as a NoteDialog, and exceptions from dismiss are
                // swallowed.
                var c = instance as NoteDialog
                try {
                    c.dismiss()
                } catch (ignored: Exception) {
                }
            }
        }
    }

}
