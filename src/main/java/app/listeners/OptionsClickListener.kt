/*
 * Handles two kinds of click, chosen by mode. Mode 0 toggles an options menu for a history item on
 * QrCodeActivity; any other mode removes an image from the feedback adapter. arg1 and arg2 are
 * untyped and cast per mode, so callers must pass either an item and a Boolean, or a view holder
 * and a model. On API 26 and up the menu is a popup anchored to the clicked view; below that it is
 * a dialog.
 */
package app.listeners

import android.util.Log
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.FeedbackImagesAdapter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import app.model.FeedbackImageModel
import app.model.HistoryModel
import app.dialogs.createSubMenuDialog

class OptionsClickListener(
    private val host: Any,
    private val arg1: Any,
    private val arg2: Any,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val activity = host as QrCodeActivity
                val item = arg1 as HistoryModel
                val clickedLayout = arg2 as Boolean
                try {
                    if (Build.VERSION.SDK_INT >= 26) {
                        // A second click while the popup is showing dismisses it and drops the
                        // reference, so the next click builds a fresh popup.
                        if (activity.optionsPopup?.isShowing == true) {
                            activity.optionsPopup?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                                activity.optionsPopup = null
                            }
                        } else {
                            activity.optionsPopup = activity.createOptionsPopup(item, clickedLayout, false)
                            // Focusable and outside-touchable, with a background set, let a tap
                            // outside the popup dismiss it; the transparent drawable keeps the
                            // layout's own look.
                            activity.optionsPopup?.isOutsideTouchable = true
                            activity.optionsPopup?.isFocusable = true
                            activity.optionsPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            // Offsets of -125 and -20 pixels shift the popup left and up from the
                            // anchor's bottom-left corner.
                            activity.optionsPopup?.showAsDropDown(v, -125, -20)
                        }
                    } else {
                        // A previous dialog is dismissed before a new one replaces it, so only one
                        // sub-menu is held at a time.
                        if (activity.dialog != null) {
                            activity.dialog!!.dismiss()
                            activity.dialog = null
                        }
                        val optionsDialog = activity.createSubMenuDialog()
                        activity.dialog = optionsDialog
                        // The Done button's starting state follows the radio buttons: it is tinted
                        // with selectedColor and enabled if either is checked, otherwise reset to
                        // bg_btn and disabled.
                        if (optionsDialog.findViewById<RadioButton>(R.id.saveRadioBtn)
                                .isChecked ||
                            optionsDialog.findViewById<RadioButton>(R.id.shareRadioBtn)
                                .isChecked
                        ) {
                            optionsDialog.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(
                                activity.selectedColor,
                                PorterDuff.Mode.SRC_IN
                            )
                            optionsDialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                                true
                        } else {
                            optionsDialog.findViewById<Button>(R.id.doneOptionsBtn).background =
                                AppCompatResources.getDrawable(activity, R.drawable.bg_btn)
                            optionsDialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                                false
                        }
                        optionsDialog.findViewById<RadioButton>(R.id.saveRadioBtn)
                            .setOnCheckedChangeListener(DoneOptionsTintListener(optionsDialog, activity))
                        optionsDialog.findViewById<RadioButton>(R.id.shareRadioBtn)
                            .setOnCheckedChangeListener(DoneOptionsEnableListener(optionsDialog, activity))
                        optionsDialog.findViewById<Button?>(R.id.doneOptionsBtn)
                            ?.setOnClickListener(ShareSaveOptionsListener(activity, optionsDialog, item, clickedLayout))
                        activity.dialog?.show()
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "optionsMenu: " + e)
                }
            }
            else -> {
                val adapter = host as FeedbackImagesAdapter
                val holder = arg1 as FeedbackImagesAdapter.FeedbackViewHolder
                val model = arg2 as FeedbackImageModel
                // The position is read at click time rather than bind time because earlier
                // removals shift indices; NO_POSITION means no valid row, so nothing is removed.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                // The removal comes before the callback and a full refresh, which rebinds every
                // row.
                adapter.images.removeAt(position)
                adapter.onImageSelected?.invoke(model)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
