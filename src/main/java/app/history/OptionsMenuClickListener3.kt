/*
 * Opens the export options for a history entry when the options button is tapped. On Android 8.0
 * and later, each tap toggles a popup window that the activity builds and anchors under the tapped
 * view. On older versions, each tap replaces any open dialog with a fresh sub-menu dialog, whose
 * radio buttons control whether the done button runs ExportOptionsClickListener. The popup or
 * dialog is stored on the activity so the next tap can close or replace it.
 */
package app.history

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.model.HistoryModel
import app.dialogs.PrefsStore
import app.dialogs.canClickNow
import app.dialogs.createSubMenuDialog
import app.dialogs.pxToDp

class OptionsMenuClickListener3(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val scanResult: HistoryModel?,
    private val selected: Boolean?,
    private val anchorView: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Returns early when canClickNow() is false, leaving any open popup or dialog as it is.
        if (!canClickNow()) return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (activity.optionsPopup?.isShowing != true) {
                    activity.optionsPopup = activity.createPopupWindow(scanResult, selected, false)
                    activity.optionsPopup?.isOutsideTouchable = true
                    activity.optionsPopup?.isFocusable = true
                    activity.optionsPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // The default x offset is minus the anchor width, so a 200 px wide anchor
                    // moves the popup 200 px left of the tapped view; the y offset of -20 lifts it
                    // by 20 px.
                    var width = -anchorView.width
                    val lang = PrefsStore.getInstance(activity).getString("dl_language")
                    // Arabic uses a different horizontal offset for the popup
                    if (lang == "ar"){
                        width = (pxToDp(anchorView.width).div(5))
                    }
                    activity.optionsPopup?.showAsDropDown(view,width, -20)
                }else {
                    // A tap while the popup is showing closes it and clears the reference, so the
                    // next tap builds a new popup.
                    if (activity.optionsPopup?.isShowing == true) activity.optionsPopup?.dismiss()
                    activity.optionsPopup = null
                }
            } else {
                activity.dialog?.dismiss()
                activity.dialog = null
                val dialog = activity.createSubMenuDialog()
                activity.dialog = dialog
                    // The done button starts disabled, with the plain background, unless one of
                    // the radio buttons is already checked when the dialog is created.
                    val isSave = dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked
                    val isShare = dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked
                    if (!isSave && !isShare) {
                        dialog.findViewById<Button>(R.id.doneOptionsBtn).background = ContextCompat.getDrawable(activity, R.drawable.bg_btn)
                        dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = false
                    } else {
                        dialog.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(activity.selectedColor, PorterDuff.Mode.SRC_IN)
                        dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
                    }
                dialog.findViewById<RadioButton>(R.id.saveRadioBtn)
                    .setOnCheckedChangeListener(DoneButtonListener(dialog, activity, 0))
                dialog.findViewById<RadioButton>(R.id.shareRadioBtn).setOnCheckedChangeListener(DoneButtonToggleListener(dialog, activity))

                // A null entry is replaced with an empty HistoryModel, so the export listener
                // always receives a non-null model.
                dialog.findViewById<Button>(R.id.doneOptionsBtn)?.setOnClickListener(
                    ExportOptionsClickListener(activity, dialog, scanResult ?: HistoryModel(null, null, null), selected)
                )
                activity.dialog?.show()
                }
            }catch (e: Exception) {
            Log.e("TAG", "optionsMenu: $e")
        }
    }
}
