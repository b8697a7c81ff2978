package app.listeners

import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import app.dialogs.createSubMenuDialog
import app.model.HistoryModel
import com.applovin.impl.mw
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

/**
 * From API 26 on, this toggles a dropdown options popup. Below API 26 it shows a sub-menu dialog
 * with save and share radio buttons instead. Any exception is logged and not rethrown.
 */
class OptionsMenuClickListener2(val activity: QrCodeActivity, val historyModel: HistoryModel?, val movedToTop: Boolean?): View.OnClickListener {
    override fun onClick(view: View) {
        val activity = activity
        val historyModel = historyModel
        val movedToTop = movedToTop
        val companion = QrCodeActivity.initialValue
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                if (activity.optionsPopup == null || !activity.optionsPopup!!.isShowing) {
                    activity.optionsPopup = activity.createOptionsPopup(historyModel, movedToTop, true)
                    activity.optionsPopup!!.isOutsideTouchable = true
                    if (activity.optionsPopup != null) {
                        activity.optionsPopup!!.isFocusable = true
                    }
                    if (activity.optionsPopup != null) {
                        activity.optionsPopup!!.setBackgroundDrawable(ColorDrawable(0))
                    }
                    if (activity.optionsPopup != null) {
                        // Offsets are in pixels: 125 left of and 20 above the anchor's dropdown
                        // position.
                        activity.optionsPopup!!.showAsDropDown(view!!, -125, -20)
                    }
                } else {
                    // A tap while the popup is showing dismisses it and clears the reference, so
                    // the next tap rebuilds it with the current model and flag.
                    if (activity.optionsPopup != null) {
                        if (activity.optionsPopup!!.isShowing) {
                            activity.optionsPopup!!.dismiss()
                        }
                        activity.optionsPopup = null
                    }
                }
            } else {
                // Any earlier dialog is dismissed before a new one is created, so two never stack.
                if (activity.subOptionsDialog != null) {
                    activity.subOptionsDialog!!.dismiss()
                    activity.subOptionsDialog = null
                }
                activity.subOptionsDialog = createSubMenuDialog(activity)
                // Done stays disabled with the plain bg_btn background until a radio button is
                // checked. If one already is checked, Done is tinted with accentColor and enabled.
                if (!activity.subOptionsDialog!!.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked && !activity.subOptionsDialog!!.findViewById<RadioButton>(
                        R.id.shareRadioBtn
                    ).isChecked
                ) {
                    activity.subOptionsDialog!!.findViewById<Button>(R.id.doneOptionsBtn)
                        .setBackground(
                            h.a_2.a(
                                activity,
                                R.drawable.bg_btn
                            )
                        )
                    activity.subOptionsDialog!!.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                        false
                } else {
                    activity.subOptionsDialog!!.findViewById<Button>(R.id.doneOptionsBtn)
                        .background
                        .setColorFilter(activity.accentColor, PorterDuff.Mode.SRC_IN)
                    activity.subOptionsDialog!!.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                        true
                }
                activity.subOptionsDialog!!.findViewById<RadioButton>(R.id.saveRadioBtn)
                    .setOnCheckedChangeListener(DoneOptionsTintListener(activity.subOptionsDialog!!, activity))
                activity.subOptionsDialog!!.findViewById<RadioButton>(R.id.shareRadioBtn)
                    .setOnCheckedChangeListener(DoneToggleListener(activity.subOptionsDialog!!, activity))
                // Done hands the same model and flag on to OptionsMenuClickListener.
                if (activity.subOptionsDialog!!.findViewById<Button>(R.id.doneOptionsBtn) != null) {
                    activity.subOptionsDialog!!.findViewById<Button>(R.id.doneOptionsBtn)
                        .setOnClickListener(
                            OptionsMenuClickListener(
                                activity,
                                activity.subOptionsDialog!!,
                                historyModel,
                                movedToTop
                            )
                        )
                }
                if (activity.subOptionsDialog != null) {
                    activity.subOptionsDialog!!.show()
                }
            }
        } catch (e: Exception) {
            mw.a(e, android.support.v4.media.b_2.b("optionsMenu: "), "TAG")
        }
    }
}
