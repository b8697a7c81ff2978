/*
 * Handles one click by choosing a branch from the integer actionId given at construction and
 * casting the untyped target to the class that branch expects, so a mismatched pair throws
 * ClassCastException. The branches highlight the frames tab of the QR styling screen, close a
 * dialog, share batch results in the background, open a scanned link, or build a list of domain
 * suffixes for a country picker. The remaining branches forward to a settings panel's positive
 * action or, for any id outside 0 to 5, to MoreOptionsDialog.
 */
package app.listeners

import android.app.Dialog
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import app.history.BatchScanningResultFragment
import app.history.BatchScanningResultFragment.ShareOptionsCoroutine
import app.history.PreferenceChangeHandler
import app.history.ScannedBarcodeInfoFragment
import app.history.SettingsFragment
import app.dialogs.AnalyticsLogger
import app.dialogs.CountryDialog
import app.dialogs.QrStyleCatalog
import app.dialogs.ResultActions2
import app.dialogs.SettingsPanelController
import app.dialogs.MoreOptionsDialog
import app.dialogs.canClickNow
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * target is typed Any so unrelated screens can share this listener; branch 1 also accepts a null
 * target.
 */
class MenuClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {

    override fun onClick(it: View) {
        when (actionId) {
            0 -> {
                (target as AdvanceQrActivity).apply {
                    // Logs the frames-tab click before the UI is restyled.
                    AnalyticsLogger.logEvent(this,
                        "stylish_qr_frames_clicked", false)
                    // Every tab icon is reset to the foreground colour except frameIcon, which
                    // takes accentColor, so only the frames tab looks selected.
                    colorIcon?.setColorFilter(ContextCompat.getColor(this, R.color.text_foreground_color))
                    frameIcon?.setColorFilter(accentColor)
                    bgImg?.setColorFilter(ContextCompat.getColor(this, R.color.text_foreground_color))
                    logoIcon?.setColorFilter(ContextCompat.getColor(this, R.color.text_foreground_color))
                    styleIcon?.setColorFilter(ContextCompat.getColor(this, R.color.text_foreground_color))

                    // Tab label backgrounds follow the same rule: all are transparent except
                    // frameText, which takes accentColor.
                    logoText?.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
                    colorText?.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
                    styleText?.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
                    bgText?.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
                    frameText?.setBackgroundColor(accentColor)

                    // The list is rebuilt only when the catalog has frame models; with none,
                    // whatever list was there stays but is still made visible below.
                    if (QrStyleCatalog.getFrameModels().size > 0) {
                        setupStyleList(
                            QrStyleCatalog.getFrameModels(),
                            false
                        )
                    }
                    // Frame choices are shown in scannedRecycler while the colour list is hidden,
                    // so only one list is visible at a time.
                    scannedRecycler?.visibility = View.VISIBLE
                    colorRecycler?.visibility = View.GONE
                }
            }

            1 -> {
                (target as Dialog?).apply {
                    if (this != null) {
                        if (isShowing) {
                            dismiss()
                        }
                    }


                }
            }

            2 -> {
                (target as BatchScanningResultFragment).apply {
                    // Proceeds only when canClickNow returns true; unlike the save path, sharing
                    // asks for no storage permission first.
                    if (canClickNow()) {
                        try {
                            // Both popups are closed before sharing starts so they are not left
                            // open over the share flow.
                            optionsPopup?.dismiss()
                            searchPopup?.dismiss()
                            // ShareOptionsCoroutine runs on the IO dispatcher, off the main
                            // thread, in a new scope created for each click.
                            CoroutineScope(Dispatchers.IO).launch(
                                block = ShareOptionsCoroutine(this)
                            )
                        } catch (e: Exception) {
                            // Only exceptions thrown synchronously while dismissing or launching
                            // reach this catch, not failures inside the coroutine.
                            Log.e("TAG", "optionsSubMenu: $e")
                        }
                    }
                }
            }

            3 -> {
                (target as ScannedBarcodeInfoFragment).apply {

                    // The link is opened only when displayResult is not the empty string and
                    // resultContext is non-null.
                    if (parsedResult?.displayResult != "") {
                        resultContext?.let {
                            ResultActions2.
                            openLink(
                                it,
                                parsedResult?.displayResult!!
                            )
                        }
                    }
                }
            }

            4 -> {
                (target as SettingsFragment).apply {
                    // context is read once and passed unchanged to CountryDialog below.
                    val context = this.context
                    // The list is rebuilt on every click and passed to CountryDialog in this
                    // order.
                    val countryDomains = ArrayList<String>()
                    // .com comes first; the entries after it are bare country suffixes, .com.xx
                    // forms or .co.xx forms.
                    countryDomains.add(".com")
                    countryDomains.add(".ad")
                    countryDomains.add(".ae")
                    countryDomains.add(".com.af")
                    countryDomains.add(".com.ag")
                    countryDomains.add(".com.ai")
                    // From here on, entries are mostly ordered by their final two-letter code.
                    countryDomains.add(".al")
                    countryDomains.add(".am")
                    countryDomains.add(".co.ao")
                    countryDomains.add(".com.ar")
                    countryDomains.add(".as")
                    countryDomains.add(".at")
                    countryDomains.add(".com.au")
                    countryDomains.add(".az")
                    countryDomains.add(".ba")
                    countryDomains.add(".com.bd")
                    countryDomains.add(".be")
                    countryDomains.add(".bf")
                    countryDomains.add(".com.bh")
                    countryDomains.add(".bi")
                    countryDomains.add(".bj")
                    countryDomains.add(".com.bn")
                    countryDomains.add(".com.bo")
                    countryDomains.add(".com.br")
                    countryDomains.add(".bs")
                    countryDomains.add(".bt")
                    countryDomains.add(".co.bw")
                    countryDomains.add(".by")
                    countryDomains.add(".com.bz")
                    countryDomains.add(".ca")
                    countryDomains.add(".cd")
                    countryDomains.add(".cf")
                    countryDomains.add(".cg")
                    countryDomains.add(".ch")
                    countryDomains.add(".ci")
                    countryDomains.add(".co.ck")
                    countryDomains.add(".cl")
                    countryDomains.add(".cm")
                    countryDomains.add(".cn")
                    countryDomains.add(".com.co")
                    countryDomains.add(".co.cr")
                    countryDomains.add(".com.cu")
                    countryDomains.add(".cv")
                    countryDomains.add(".com.cy")
                    countryDomains.add(".cz")
                    countryDomains.add(".de")
                    countryDomains.add(".dj")
                    countryDomains.add(".dk")
                    countryDomains.add(".dm")
                    countryDomains.add(".com.do")
                    countryDomains.add(".dz")
                    countryDomains.add(".com.ec")
                    countryDomains.add(".ee")
                    countryDomains.add(".com.eg")
                    countryDomains.add(".es")
                    countryDomains.add(".com.et")
                    countryDomains.add(".fi")
                    countryDomains.add(".com.fj")
                    countryDomains.add(".fm")
                    countryDomains.add(".fr")
                    countryDomains.add(".ga")
                    countryDomains.add(".ge")
                    countryDomains.add(".gg")
                    countryDomains.add(".com.gh")
                    countryDomains.add(".com.gi")
                    countryDomains.add(".gl")
                    countryDomains.add(".gm")
                    countryDomains.add(".gr")
                    countryDomains.add(".com.gt")
                    countryDomains.add(".gy")
                    countryDomains.add(".com.hk")
                    countryDomains.add(".hn")
                    countryDomains.add(".hr")
                    countryDomains.add(".ht")
                    countryDomains.add(".hu")
                    countryDomains.add(".co.id")
                    countryDomains.add(".ie")
                    countryDomains.add(".co.il")
                    countryDomains.add(".im")
                    countryDomains.add(".co.in")
                    countryDomains.add(".iq")
                    countryDomains.add(".is")
                    countryDomains.add(".it")
                    countryDomains.add(".je")
                    countryDomains.add(".com.jm")
                    countryDomains.add(".jo")
                    countryDomains.add(".co.jp")
                    countryDomains.add(".co.ke")
                    countryDomains.add(".com.kh")
                    countryDomains.add(".ki")
                    countryDomains.add(".kg")
                    countryDomains.add(".co.kr")
                    countryDomains.add(".com.kw")
                    countryDomains.add(".kz")
                    countryDomains.add(".la")
                    countryDomains.add(".com.lb")
                    countryDomains.add(".li")
                    countryDomains.add(".lk")
                    countryDomains.add(".co.ls")
                    countryDomains.add(".lt")
                    countryDomains.add(".lu")
                    countryDomains.add(".lv")
                    countryDomains.add(".com.ly")
                    countryDomains.add(".co.ma")
                    countryDomains.add(".md")
                    countryDomains.add(".me")
                    countryDomains.add(".mg")
                    countryDomains.add(".mk")
                    countryDomains.add(".ml")
                    countryDomains.add(".com.mm")
                    countryDomains.add(".mn")
                    countryDomains.add(".ms")
                    countryDomains.add(".com.mt")
                    countryDomains.add(".mu")
                    countryDomains.add(".mv")
                    countryDomains.add(".mw")
                    countryDomains.add(".com.mx")
                    countryDomains.add(".com.my")
                    countryDomains.add(".co.mz")
                    countryDomains.add(".com.na")
                    countryDomains.add(".com.ng")
                    countryDomains.add(".com.ni")
                    countryDomains.add(".ne")
                    countryDomains.add(".nl")
                    countryDomains.add(".no")
                    countryDomains.add(".com.np")
                    countryDomains.add(".nr")
                    countryDomains.add(".nu")
                    countryDomains.add(".co.nz")
                    countryDomains.add(".com.om")
                    countryDomains.add(".com.pa")
                    countryDomains.add(".com.pe")
                    countryDomains.add(".com.pg")
                    countryDomains.add(".com.ph")
                    countryDomains.add(".com.pk")
                    countryDomains.add(".pl")
                    countryDomains.add(".pn")
                    countryDomains.add(".com.pr")
                    countryDomains.add(".ps")
                    countryDomains.add(".pt")
                    countryDomains.add(".com.py")
                    countryDomains.add(".com.qa")
                    countryDomains.add(".ro")
                    countryDomains.add(".ru")
                    countryDomains.add(".rw")
                    countryDomains.add(".com.sa")
                    countryDomains.add(".com.sb")
                    countryDomains.add(".sc")
                    countryDomains.add(".se")
                    countryDomains.add(".com.sg")
                    countryDomains.add(".sh")
                    countryDomains.add(".si")
                    countryDomains.add(".sk")
                    countryDomains.add(".com.sl")
                    countryDomains.add(".sn")
                    countryDomains.add(".so")
                    countryDomains.add(".sm")
                    countryDomains.add(".sr")
                    countryDomains.add(".st")
                    countryDomains.add(".com.sv")
                    countryDomains.add(".td")
                    countryDomains.add(".tg")
                    countryDomains.add(".co.th")
                    countryDomains.add(".com.tj")
                    countryDomains.add(".tl")
                    countryDomains.add(".tm")
                    countryDomains.add(".tn")
                    countryDomains.add(".to")
                    countryDomains.add(".com.tr")
                    countryDomains.add(".tt")
                    countryDomains.add(".com.tw")
                    countryDomains.add(".co.tz")
                    countryDomains.add(".com.ua")
                    countryDomains.add(".co.ug")
                    countryDomains.add(".co.uk")
                    countryDomains.add(".com.uy")
                    countryDomains.add(".co.uz")
                    countryDomains.add(".com.vc")
                    countryDomains.add(".co.ve")
                    countryDomains.add(".vg")
                    countryDomains.add(".co.vi")
                    countryDomains.add(".com.vn")
                    countryDomains.add(".vu")
                    countryDomains.add(".ws")
                    // .rs sits out of order here, between .ws and .co.za, so anything relying on
                    // alphabetical order would place it wrongly.
                    countryDomains.add(".rs")
                    countryDomains.add(".co.za")
                    countryDomains.add(".co.zm")
                    countryDomains.add(".co.zw")
                    // A new PreferenceChangeHandler is made on each click, holding this fragment
                    // and the id 1, and is handed to CountryDialog with the list.
                    val countryChangeCallback = PreferenceChangeHandler(this, 1)
                    val langDialog: Dialog = CountryDialog(
                        context,
                        countryDomains,
                        countryChangeCallback
                    )
                    try {
                        // Any exception from show() is printed and swallowed, so the click then
                        // shows no dialog instead of crashing.
                        langDialog.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }

            5 -> {
                (target as SettingsPanelController).apply {

                    // Forwards the click to the panel's callback; no other state is touched here.
                    callback.onPositiveClick()
                }
            }
            else -> {
                (target as MoreOptionsDialog).apply {
                    // Reached for any actionId not matched above.
                    callback.onReadSelected()
                }
            }

        }
    }

}
