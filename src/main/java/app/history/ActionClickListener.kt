/*
 * Sends one click to one of four behaviours, chosen by an integer code fixed at construction,
 * after casting the untyped target and payload to the types that code expects. The batch-results
 * branch either toggles a popup anchored to the clicked view or builds an options dialog. That
 * dialog's done button takes its tint and enabled state from two radio buttons, and the branch
 * attaches further listeners to it. The other branches pass parsed barcode text to ResultActions2
 * to search or open a link, or log two analytics events and start a delete job off the main
 * thread. The batch and delete branches do nothing when canClickNow returns false.
 */
package app.history

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import app.model.HistoryModel
import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import androidx.appcompat.content.res.AppCompatResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialogs.AnalyticsLogger
import app.dialogs.PrefsStore
import app.dialogs.ResultActions2
import app.dialogs.canClickNow
import app.dialogs.createSubMenuDialog
import app.dialogs.pxToDp

/**
 * The types of target and payload depend on action. 0 takes BatchScanningResultFragment and View,
 * 1 takes ScannedBarcodeInfoFragment and Result, 2 takes UpdatedScannedBarcodeInfoActivity and
 * HistoryModel, and any other value takes UpdatedScannedBarcodeInfoActivity and Result. A
 * mismatched pair throws ClassCastException.
 */
class ActionClickListener(
    private val target: Any,
    private val payload: Any,
    private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Toggle the options popup, or show the options dialog before Android O
                val fragment = target as BatchScanningResultFragment
                // The payload view is only measured here: its width sets the popup's horizontal
                // offset.
                val filterText = payload as View
                // When canClickNow returns false the click is ignored; inside, any exception from
                // building or showing the popup or dialog is caught below and only logged.
                if (canClickNow()) {
                    try {
                        // isTextExport is set to true on every accepted click, before either the
                        // popup path or the dialog path runs.
                        fragment.isTextExport = true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A null popup counts as not showing, because null?.isShowing is null
                            // and null != true. So the first click creates the popup, and a click
                            // while it is open takes the dismiss branch.
                            if (fragment.optionsPopup?.isShowing != true) {
                                // A new popup is built every time it opens; the old instance is
                                // not reused.
                                fragment.optionsPopup = fragment.createOptionsMenu()
                                // With outside touches, focus and a background set, a touch
                                // outside the popup can close it.
                                fragment.optionsPopup?.setOutsideTouchable(true)
                                fragment.optionsPopup?.setFocusable(true)
                                fragment.optionsPopup?.setBackgroundDrawable(
                                    ColorDrawable(Color.TRANSPARENT)
                                )
                                val currentLang =
                                    PrefsStore.getInstance(fragment.context)
                                        .getString("dl_language")
                                // By default the popup shifts left by the anchor's width, e.g. a
                                // 300 px wide filter view gives xoff -300. For the ar language the
                                // offset is instead a fifth of pxToDp of that width, truncated by
                                // integer division.
                                var xoff = -(filterText.width)
                                if (currentLang == "ar") {
                                    xoff = pxToDp(filterText.width) / 5
                                }
                                // The popup is anchored to the clicked view, not to the payload
                                // view, and the negative y offset raises it by 20 px.
                                fragment.optionsPopup?.showAsDropDown(v, xoff, -20)
                            } else {
                                // Closing also clears the reference, so the next click reaches the
                                // creation branch again.
                                if (fragment.optionsPopup != null) {
                                    if (fragment.optionsPopup!!.isShowing) {
                                        fragment.optionsPopup?.dismiss()
                                    }
                                    fragment.optionsPopup = null
                                }
                            }
                        } else {
                            // Any earlier dialog is dismissed and dropped first, so repeated
                            // clicks do not stack dialogs.
                            if (fragment.dialog != null) {
                                fragment.dialog?.dismiss()
                                fragment.dialog = null
                            }
                            val selectedColor =
                                PrefsStore.getInstance(fragment.context)
                                    .getInt("selected_color_scheme")
                            // With no context the dialog is null, fragment.dialog becomes null and
                            // the show call below does nothing.
                            val subMenuDialog = fragment.context?.let { it.createSubMenuDialog() }
                            fragment.dialog = subMenuDialog
                            if (subMenuDialog != null) {
                                // The done button's first state follows the radios as the dialog
                                // is created. If either radio is checked, the button is tinted
                                // with the saved colour and enabled; otherwise it gets the bg_btn
                                // drawable and is disabled.
                                if (subMenuDialog.findViewById<RadioButton>(R.id.saveRadioBtn)
                                        .isChecked ||
                                    subMenuDialog.findViewById<RadioButton>(R.id.shareRadioBtn)
                                        .isChecked
                                ) {
                                    // SRC_IN keeps the drawable's shape and replaces the colour of
                                    // its pixels with selectedColor.
                                    subMenuDialog.findViewById<Button>(R.id.doneOptionsBtn)
                                        .background
                                        .setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
                                    subMenuDialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                                        true
                                } else {
                                    subMenuDialog.findViewById<Button>(R.id.doneOptionsBtn).background =
                                        AppCompatResources.getDrawable(fragment.context!!, R.drawable.bg_btn)
                                    subMenuDialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                                        false
                                }
                                // The two radios get different listener classes, each built from
                                // the same dialog and colour.
                                subMenuDialog.findViewById<RadioButton>(R.id.saveRadioBtn)
                                    .setOnCheckedChangeListener(
                                        DoneButtonTintListener(
                                            subMenuDialog, selectedColor
                                        )
                                    )
                                subMenuDialog.findViewById<RadioButton>(R.id.shareRadioBtn)
                                    .setOnCheckedChangeListener(
                                        ColorOptionCheckedListener(
                                            subMenuDialog, selectedColor
                                        )
                                    )
                                // Clicks on the done button go to OptionsClickListener with code
                                // 0, which receives the fragment and this dialog.
                                subMenuDialog.findViewById<Button>(R.id.doneOptionsBtn)
                                    ?.setOnClickListener(
                                        OptionsClickListener(
                                            fragment,
                                            subMenuDialog,
                                            0
                                        )
                                    )
                            }
                            fragment.dialog?.show()
                        }
                    } catch (e: Exception) {
                        Log.e("TAG", "optionsMenu: " + e.message)
                    }
                }
            }
            1 -> {
                // Unlike actions 0 and 2, this branch has no canClickNow gate and no try block;
                // fragmentContext must be non-null or the !! throws.
                val fragment = target as ScannedBarcodeInfoFragment
                val result = payload as Result
                // The search query is the toString of the parsed result, not the raw scan text.
                ResultActions2.searchWithEngine(fragment.fragmentContext!!, ResultParser.parseResult(result).toString())

            }
            2 -> {
                val activity = target as UpdatedScannedBarcodeInfoActivity
                val holder = payload as HistoryModel
                // Deletion is gated by canClickNow, and both analytics events are logged before
                // the job is launched.
                if (canClickNow()) {
                    AnalyticsLogger.logEvent(activity, "remove_scan_result_fragment", false)
                    AnalyticsLogger.logEvent(activity, "more_delete_item", false)
                    // DeleteScanJob runs on the IO dispatcher in a new scope, so the click handler
                    // returns at once and the delete happens off the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        DeleteScanJob(holder, activity).run()
                    }
                }
            }
            else -> {
                val activity = target as UpdatedScannedBarcodeInfoActivity
                val result2 = payload as Result
                // Any other action code opens the parsed result's displayResult, again with no
                // click gate.
                ResultActions2.openLink(activity, ResultParser.parseResult(result2).displayResult)
            }
        }
    }
}
