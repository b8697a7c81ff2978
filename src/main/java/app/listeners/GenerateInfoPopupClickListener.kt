/*
 * Drives the date picker and the item picker of GenerateInfoActivity, chosen by kind. Kind 0 shows
 * a DatePickerDialog that opens on today, forbids days before startDateCalendar and hands the
 * chosen date to GenerateDateSetHandler. Kind 1 toggles a dropdown PopupWindow that lists four
 * items. Choosing one fills generateItemHintTxt and shows generateItemDel, and any other kind
 * undoes exactly that. The popup is held in the activity's pickerPopupWindow field, which this
 * listener creates, dismisses and clears.
 */
package app.listeners

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.LinkedItemsAdapter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import java.util.Calendar

class GenerateInfoPopupClickListener(
    val activity: GenerateInfoActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = activity
                val companion = GenerateInfoActivity.Companion
                // When no start date is set, the lower bound defaults to the current moment, so
                // only today and later can be picked.
                if (activity.startDateCalendar == null) {
                    activity.startDateCalendar = Calendar.getInstance()
                }
                Log.d("startDateCalenderTAG", "clickListeners: ${activity.startDateCalendar}")

                // The dialog opens on today's date, not on startDateCalendar.
                val calendar = Calendar.getInstance()
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH]
                val day = calendar[Calendar.DAY_OF_MONTH]
                val datePickerDialog = DatePickerDialog(
                    activity,
                    GenerateDateSetHandler(activity),
                    year,
                    month,
                    day
                )
                // The block above fills startDateCalendar when it is null, so the non-null
                // assertion holds here.
                datePickerDialog.datePicker.minDate =
                    activity.startDateCalendar?.timeInMillis!!
                datePickerDialog.show()
                // The button colors are set after show() because an AlertDialog creates its
                // buttons only when it is shown, and getButton returns null before that.
                datePickerDialog.getButton(-2)
                    .setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.black
                        )
                    )
                datePickerDialog.getButton(-1)
                    .setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.black
                        )
                    )
            }
            1 -> {
                val activity = activity
                val companion = GenerateInfoActivity.Companion
                // A popup closed by an outside tap is no longer showing. The next click then takes
                // the else branch and replaces that popup instead of only clearing the field.
                if (activity.pickerPopupWindow != null && activity.pickerPopupWindow!!.isShowing) {
                    if (activity.pickerPopupWindow != null) {
                        if (activity.pickerPopupWindow!!.isShowing) {
                            activity.pickerPopupWindow!!.dismiss()
                        }
                        // Clearing the field makes the next click build a fresh popup.
                        activity.pickerPopupWindow = null
                    }
                } else {
                    val elements = listOf(
                        activity.onGenerateInfoHideClick,
                        activity.askIdClickListener,
                        activity.editTextClickListener,
                        activity.hideSrcGenerateListener
                    )

                    val itemList = ArrayList(elements)

                    val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val popupView = inflater.inflate(R.layout.linked_in_popup, null)

                    // Taps on the popup's outer frame go to GenerateInfoClickListener with kind 2.
                    popupView.findViewById<FrameLayout>(R.id.parentFrame).setOnClickListener(
                        GenerateInfoClickListener(activity, 2)
                    )

                    val recyclerView = popupView.findViewById<RecyclerView>(R.id.linkedInRecView)
                    // The selection callback reads pickerPopupWindow at the moment an item is
                    // chosen, so it dismisses whichever popup is current then.
                    activity.adapter =
                        LinkedItemsAdapter(activity, itemList) { item -> activity.generateItemHintTxt?.text = item; activity.generateItemDel?.visibility = View.VISIBLE; activity.pickerPopupWindow?.dismiss() }
                    recyclerView.layoutManager = LinearLayoutManager(activity)
                    recyclerView.adapter = activity.adapter

                    activity.pickerPopupWindow =
                        PopupWindow(popupView, -1, -2, true)
                    activity.pickerPopupWindow!!.isOutsideTouchable = true
                    if (activity.pickerPopupWindow != null) {
                        activity.pickerPopupWindow!!.isFocusable = true
                    }
                    if (activity.pickerPopupWindow != null) {
                        activity.pickerPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
                    }
                    if (activity.pickerPopupWindow != null) {
                        activity.pickerPopupWindow!!.showAsDropDown(view!!)
                    }
                }
            }
            else -> {
                val activity = activity
                val companion = GenerateInfoActivity.Companion
                // Resets what the kind 1 item callback set: the hint text becomes empty and the
                // delete control is hidden.
                activity.generateItemHintTxt?.text = ""
                activity.generateItemDel?.visibility = View.GONE
            }
        }
    }
}
