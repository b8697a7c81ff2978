/*
 * Shows or hides a history item's options menu. On API 26 and later it toggles a dropdown popup
 * kept in the shared popupWindowAlt, built by the owner's showShareMenu with false as its third
 * argument. On earlier versions it rebuilds the owner's sub-menu dialog: the colour scheme read
 * from PrefsStore tints the Done button, two check listeners keep that button in step with the
 * save and share radio buttons, and DialogActionListener, given the owner, dialog, model and
 * compactMode but no fifth argument, runs when Done is pressed. Taps are dropped while canClickNow
 * returns false, and an exception on either path is logged rather than thrown.
 */
package app.createqr.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import app.dialogs.PrefsStore
import app.dialogs.canClickNow
import app.dialogs.createSubMenuDialog
import app.dialogs.popupWindowAlt
import app.dialogs.pxToDp
import app.model.HistoryModel
import android.util.Log
import androidx.appcompat.content.res.AppCompatResources
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.history.HistoryAdapter

internal class OptionsMenuClickListener(
    private val owner: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val compactMode: Boolean,
    private val anchorView: View
) : View.OnClickListener {

    override fun onClick(item: View) {
        val b = owner
        val c = historyModel
        val d = compactMode
        val f = anchorView
        if (canClickNow()) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    // When the popup held in popupWindowAlt is showing, even one opened by another
                    // listener, this tap only closes it and clears the reference.
                    if (popupWindowAlt?.isShowing == true) {
                        popupWindowAlt?.let { p ->
                            if (p.isShowing) {
                                p.dismiss()
                            }
                            popupWindowAlt = null
                        }
                    } else {
                        popupWindowAlt = b.showShareMenu(c, d, false).apply {
                            isOutsideTouchable = true
                        }
                        // Focus, outside touch and a transparent background are set before the
                        // popup is shown, so a tap outside the menu can close it and only the
                        // menu's own layout is drawn.
                        popupWindowAlt?.isFocusable = true
                        popupWindowAlt?.apply {
                            setBackgroundDrawable(
                                ColorDrawable(
                                    Color.TRANSPARENT
                                )
                            )
                        }
                        // For an anchor 200 px wide the popup shifts 200 px left; with dl_language
                        // "ar" the offset becomes pxToDp of 200 divided by 5 instead. The popup
                        // drops from the tapped view, while the width comes from anchorView.
                        var xOffset = -f.width
                        if (PrefsStore.getInstance(b.context).getString("dl_language") == "ar") {
                            xOffset = f.width.pxToDp() / 5
                        }
                        popupWindowAlt?.showAsDropDown(item, xOffset, -20)
                    }
                } else {
                    b.dialog?.dismiss()
                    b.dialog = null
                    // The colour is read once and used both for the initial tint and by both check
                    // listeners set below.
                    val color = PrefsStore.getInstance(b.context)
                        .getInt("selected_color_scheme")
                    b.dialog = b.context?.let { it.createSubMenuDialog() }
                    b.dialog?.apply {
                        if (findViewById<RadioButton>(R.id.saveRadioBtn).isChecked
                            || findViewById<RadioButton>(R.id.shareRadioBtn).isChecked
                        ) {
                            findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(
                                color,
                                PorterDuff.Mode.SRC_IN
                            )
                            findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
                        } else {
                            findViewById<Button>(R.id.doneOptionsBtn).background =
                                AppCompatResources.getDrawable(
                                    b.context, R.drawable.bg_btn
                                )
                            findViewById<Button>(R.id.doneOptionsBtn).isEnabled = false
                        }

                        findViewById<RadioButton>(R.id.saveRadioBtn)
                            .setOnCheckedChangeListener(
                                DoneButtonCheckListener(
                                    this,
                                    color
                                )
                            )
                        // The share radio gets DoneButtonSwitchCheckListener with mode 0 and the
                        // save radio gets DoneButtonCheckListener; both get this dialog and the
                        // same colour.
                        findViewById<RadioButton>(R.id.shareRadioBtn)
                            .setOnCheckedChangeListener(
                                DoneButtonSwitchCheckListener(
                                    this,
                                    color,
                                    0
                                )
                            )
                        findViewById<Button>(R.id.doneOptionsBtn)?.setOnClickListener(
                            DialogActionListener(
                                b,
                                this,
                                c,
                                d
                            )
                        )
                    }
                    b.dialog?.show()
                }
            } catch (e: Exception) {
                Log.e("TAG", "optionsMenu: $e")
            }
        }
    }
}
