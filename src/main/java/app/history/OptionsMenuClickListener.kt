/*
 * Toggles an options menu for a scanned item. From API 26 it opens or closes a popup anchored to
 * the clicked view. Below that it rebuilds a share/save dialog whose done button starts disabled
 * until a radio button is chosen. Both the popup and the dialog are kept on the fragment, so
 * repeated clicks find and replace them. Any exception is logged and swallowed.
 */
package app.history

import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import app.createqr.adapter.DoneButtonSwitchCheckListener
import app.dialogs.PrefsStore
import app.dialogs.createSubMenuDialog
import app.dialogs.pxToDp
import androidx.core.content.ContextCompat
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

internal class OptionsMenuClickListener(
    private val selected: ScannedBarcodeInfoFragment,
    private val code_text: HistoryModel,
    private val v: View
) : View.OnClickListener {
    /**
     * Always true; passed to both buildPopup and ShareSaveClickListener.
     */
    private val enableAppOpen = true
    override fun onClick(view: View) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A null popup counts as not showing, so the first click builds one.
                if (selected.popupWindow?.isShowing != true) {
                    selected.popupWindow = selected.buildPopup(code_text, enableAppOpen, true).apply {
                        isOutsideTouchable = true
                        isFocusable = true
                    }
                    // ColorDrawable(0) gives the popup a fully transparent background.
                    selected.popupWindow?.setBackgroundDrawable(ColorDrawable(0))
                    // By default the popup is shifted left by the width of the constructor's view
                    // v, not the clicked view.
                    var offsetX = -v.width
                    if (PrefsStore.getInstance(selected.mContext)
                            .getString("dl_language") == "ar") {
                        // For Arabic the offset becomes positive: if pxToDp(v.width) is 100,
                        // offsetX is 20.
                        offsetX = pxToDp(v.width) / 5
                    }
                    // Dropped below the clicked view and raised 20 pixels.
                    selected.popupWindow?.showAsDropDown(view, offsetX, -20)
                } else {
                    // A second click closes the popup and clears the reference, so the next click
                    // builds a fresh one.
                    selected.popupWindow?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                        selected.popupWindow = null
                    }
                }
            } else {
                // Any earlier dialog is dismissed and cleared first, so at most one dialog is
                // open.
                selected.subMenuDialog?.apply{
                    dismiss()
                    selected.subMenuDialog = null
                }
                val color = PrefsStore.getInstance(selected.mContext)
                    .getInt("selected_color_scheme")
                selected.subMenuDialog = selected.mContext?.createSubMenuDialog()?.apply {
                    // With neither option checked, the done button gets the plain bg_btn
                    // background and is disabled. Otherwise it takes the scheme colour and is
                    // enabled.
                    if (!findViewById<RadioButton>(R.id.saveRadioBtn).isChecked && !findViewById<RadioButton>(R.id.shareRadioBtn).isChecked)     {
                        findViewById<Button>(R.id.doneOptionsBtn).background = ContextCompat.getDrawable(selected.mContext!!, R.drawable.bg_btn)
                        findViewById<Button>(R.id.doneOptionsBtn).isEnabled = false
                    } else {
                        findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                        findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
                    }
                    findViewById<RadioButton>(R.id.saveRadioBtn).setOnCheckedChangeListener(
                        DoneButtonSwitchCheckListener(this, color, 1)
                    )
                    findViewById<RadioButton>(R.id.shareRadioBtn).setOnCheckedChangeListener(
                        DoneButtonColorizer(this, color)
                    )
                    findViewById<Button?>(R.id.doneOptionsBtn)?.setOnClickListener(
                        ShareSaveClickListener(selected, this, code_text, enableAppOpen)
                    )
                }
                // Nothing is shown when mContext was null, because the dialog was never created.
                selected.subMenuDialog?.show()
            }
        } catch (e: Exception) {
            Log.e("TAG", "optionsMenu: ${e.message}")
        }
    }
}
