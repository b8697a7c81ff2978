/*
 * Opens the options menu for a history item when the anchor is clicked, after a canClickNow
 * debounce. On API 26 and above it toggles a dropdown popup: a second click while the popup is
 * showing dismisses it and clears the reference. Older versions rebuild a sub-menu dialog whose
 * Done button is tinted and enabled only when the save or share option is selected. The popup and
 * the dialog are stored on the activity, so the next click can find and replace them. Any
 * exception is logged and swallowed.
 */
package app.history

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.RadioButton

import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.dialogs.PrefsStore
import app.dialogs.canClickNow
import app.dialogs.pxToDp
import app.dialogs.createSubMenuDialog
import app.model.HistoryModel
import androidx.core.content.ContextCompat

class OptionsMenuClickListener2(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val item: HistoryModel,
    private val saved: Boolean?,
    private val anchor: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        view.apply {
            if (canClickNow()) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        // A new popup is built only when none exists or the old one is hidden; a
                        // popup that is still showing is closed instead.
                        if (activity.optionsPopup == null || !activity.optionsPopup!!.isShowing) {
                            activity.optionsPopup =  activity.createOptionsPopup(item, saved, true).apply { isOutsideTouchable = true }
                            activity.optionsPopup?.isFocusable = true
                            // A transparent background drawable is set together with outside-touch
                            // and focus, so the popup can close on taps outside it.
                            activity.optionsPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val dpToPx = anchor.width
                            // By default the popup is shifted left by the anchor's width, so a 100
                            // px anchor gives an x offset of -100.
                            var dpRondatedCorner: Int = -dpToPx
                            val prefStore = PrefsStore.getInstance(activity)
                            if ("ar" ==prefStore.getString("dl_language")) {
                                // For Arabic the offset turns positive: if pxToDp returns 50, the
                                // popup moves 10 to the right.
                                dpRondatedCorner = pxToDp(anchor.width)/5
                            }
                            // The y offset of -20 pulls the popup up over the bottom edge of the
                            // anchor.
                            activity.optionsPopup?.showAsDropDown(this, dpRondatedCorner, -20)
                        } else {
                            activity.optionsPopup?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }
                            activity.optionsPopup = null
                        }
                    } else {
                        // Any earlier dialog is dismissed before a new one is made, so the
                        // activity only ever holds one.
                        activity.optionsDialog?.let {
                            it.dismiss()
                            activity.optionsDialog = null
                        }
                        val dialog = activity.createSubMenuDialog()
                        activity.optionsDialog = dialog

                        // The Done button's starting state matches the radios as they are when the
                        // dialog is created; the listeners below update it after that.
                        if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked || dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
                            dialog.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(
                                activity.themeColor,
                                PorterDuff.Mode.SRC_IN
                            )
                            dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
                        } else {
                            dialog.findViewById<Button>(R.id.doneOptionsBtn).background =
                                ContextCompat.getDrawable(activity, R.drawable.bg_btn)
                            dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = false
                        }

                        dialog.findViewById<RadioButton>(R.id.saveRadioBtn)
                            .setOnCheckedChangeListener(
                                DoneButtonToggleListener(
                                    dialog, activity
                                )
                            )
                        // The share radio gets a different listener class from the save radio, and
                        // the constant 1 is passed to it.
                        dialog.findViewById<RadioButton>(R.id.shareRadioBtn)
                            .setOnCheckedChangeListener(
                                DoneButtonListener(
                                    dialog,
                                    activity,
                                    1
                                )
                            )
                        dialog.findViewById<Button>(R.id.doneOptionsBtn)?.setOnClickListener(
                            ShareDialogClickListener(
                                activity,
                                dialog, item, saved
                            )
                        )
                        // The dialog is shown through the activity field, which now refers to the
                        // dialog built above.
                        activity.optionsDialog?.show()

                    }
                } catch (e: Exception) {
                    // A failure in either path is only logged, so the click then has no visible
                    // effect.
                    Log.e("TAG", "optionsMenu: ${e.message}")
                }

            }
        }
    }
}
