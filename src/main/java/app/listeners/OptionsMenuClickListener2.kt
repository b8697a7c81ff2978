/*
 * Opens QrCodeActivity's options menu for one history entry. It uses a dropdown popup on API level
 * 26 and above and a dialog below that level. On the popup path, each click toggles
 * activity.optionsPopup, which createOptionsPopup builds from the entry and movedToTop. On the
 * dialog path, any previous dialog is dismissed and replaced by createSubMenuDialog. That dialog's
 * done button stays disabled until the save or share radio button is checked, and then it passes
 * the choice to OptionsMenuClickListener. An exception on either path is logged, and the click
 * does nothing more.
 */
package app.listeners

import androidx.appcompat.content.res.AppCompatResources
import android.util.Log
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import app.dialogs.createSubMenuDialog
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

class OptionsMenuClickListener2(val activity: QrCodeActivity, val historyModel: HistoryModel?, val movedToTop: Boolean?): View.OnClickListener {
    override fun onClick(view: View) {
        val activity = activity
        val historyModel = historyModel
        val movedToTop = movedToTop
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // A missing or hidden popup is rebuilt each time it opens, so it reflects the
                // current historyModel.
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
                        activity.optionsPopup!!.showAsDropDown(view!!, -125, -20)
                    }
                } else {
                    if (activity.optionsPopup != null) {
                        if (activity.optionsPopup!!.isShowing) {
                            activity.optionsPopup!!.dismiss()
                        }
                        // Clearing the field makes the next click build a new popup.
                        activity.optionsPopup = null
                    }
                }
            } else {
                // The previous dialog is dismissed before it is replaced, so it is not left
                // showing behind the new one.
                if (activity.dialog != null) {
                    activity.dialog!!.dismiss()
                    activity.dialog = null
                }
                activity.dialog = activity.createSubMenuDialog()
                // With neither option checked, the done button gets the bg_btn drawable and is
                // disabled. With either option checked, its current background is tinted with
                // selectedColor and it is enabled.
                if (!activity.dialog!!.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked && !activity.dialog!!.findViewById<RadioButton>(
                        R.id.shareRadioBtn
                    ).isChecked
                ) {
                    activity.dialog!!.findViewById<Button>(R.id.doneOptionsBtn)
                        .setBackground(
                            AppCompatResources.getDrawable(
                                activity,
                                R.drawable.bg_btn
                            )
                        )
                    activity.dialog!!.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                        false
                } else {
                    activity.dialog!!.findViewById<Button>(R.id.doneOptionsBtn)
                        .background
                        .setColorFilter(activity.selectedColor, PorterDuff.Mode.SRC_IN)
                    activity.dialog!!.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                        true
                }
                activity.dialog!!.findViewById<RadioButton>(R.id.saveRadioBtn)
                    .setOnCheckedChangeListener(DoneOptionsTintListener(activity.dialog!!, activity))
                activity.dialog!!.findViewById<RadioButton>(R.id.shareRadioBtn)
                    .setOnCheckedChangeListener(DoneToggleListener(activity.dialog!!, activity))
                if (activity.dialog!!.findViewById<Button>(R.id.doneOptionsBtn) != null) {
                    // The done button's listener gets the same entry, dialog and movedToTop flag
                    // that this listener was built with.
                    activity.dialog!!.findViewById<Button>(R.id.doneOptionsBtn)
                        .setOnClickListener(
                            OptionsMenuClickListener(
                                activity,
                                activity.dialog!!,
                                historyModel,
                                movedToTop
                            )
                        )
                }
                if (activity.dialog != null) {
                    activity.dialog!!.show()
                }
            }
        } catch (e: Exception) {
            Log.e("TAG", "optionsMenu: " + e)
        }
    }
}
