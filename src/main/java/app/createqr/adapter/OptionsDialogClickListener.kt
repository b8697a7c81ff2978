/*
 * Opens or closes a history item's options, using a dropdown popup on API 26 and above and a
 * sub-menu dialog below that. The popup is held in the shared popupWindowAlt from app.dialogs, so
 * this tap closes any menu kept there, including one opened by OptionsMenuClickListener, instead
 * of opening a second one. On older versions the dialog is stored in the owner's dialog field, its
 * Done button's look and enabled state follow the two radio buttons, and DialogActionListener
 * carries out the chosen action with the owner, dialog, model and compactMode. The whole tap is
 * ignored when canClickNow returns false.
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

internal class OptionsDialogClickListener(
    private val owner: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val compactMode: Boolean,
    private val anchorView: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        val b = owner
        val c = historyModel
        val d = compactMode
        val f = anchorView

        if (canClickNow()) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    // A second tap while the menu is showing works as a toggle: the popup is
                    // dismissed and the shared reference cleared, so the next tap builds a new
                    // one.
                    if (popupWindowAlt?.isShowing == true) {
                        popupWindowAlt?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                            popupWindowAlt = null
                        }
                    } else {
                        // The third argument is true here, while OptionsMenuClickListener passes
                        // false.
                        popupWindowAlt = b.showShareMenu(c, d, true).apply {
                            isOutsideTouchable = true
                        }
                        popupWindowAlt?.isFocusable = true
                        popupWindowAlt?.apply {
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        }

                        // An anchor 120 px wide gives an offset of -120, moving the popup left by
                        // the anchor's width; when dl_language is "ar", pxToDp of that width
                        // divided by 5 replaces it. The popup hangs from the clicked view, while
                        // the offset is measured from anchorView.
                        var xOffset = -f.width
                        if (PrefsStore.getInstance(b.context).getString("dl_language") == "ar") {
                            xOffset = f.width.pxToDp() / 5
                        }
                        popupWindowAlt?.showAsDropDown(view, xOffset, -20)
                    }
                } else {
                    // The previous dialog is dismissed before a new one replaces it, so each
                    // adapter keeps at most one sub-menu dialog open.
                    b.dialog?.dismiss()
                    b.dialog = null
                    b.dialog = b.context?.let { it.createSubMenuDialog() }
                    val color = PrefsStore.getInstance(b.context)
                        .getInt("selected_color_scheme")

                    b.dialog?.apply {
                        // Initial Done state: tinted with the saved colour scheme and enabled when
                        // either option is already checked, otherwise reset to bg_btn and
                        // disabled.
                        if (findViewById<RadioButton>(R.id.saveRadioBtn).isChecked || findViewById<RadioButton>(
                                R.id.shareRadioBtn
                            ).isChecked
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

                        findViewById<RadioButton>(R.id.saveRadioBtn).setOnCheckedChangeListener(
                            DoneButtonEnabler(this, color)
                        )
                        findViewById<RadioButton>(R.id.shareRadioBtn).setOnCheckedChangeListener(
                            ColorDialogEnabler(this, color)
                        )

                        findViewById<Button>(R.id.doneOptionsBtn)?.setOnClickListener(
                            DialogActionListener(
                                b, this, c, d, true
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
