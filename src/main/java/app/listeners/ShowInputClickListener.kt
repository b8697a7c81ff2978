/*
 * Either switches the generate info screen into edit mode or clears its second value field, chosen
 * by mode.
 */
package app.listeners

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class ShowInputClickListener(
    val activity: GenerateInfoActivity,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Edit mode shows the edit layout, hides the preview and the edit icon, focuses
                // the input, and opens the keyboard. Both states are recorded in activity flags.
                activity.isEditMode = true
                activity.editLayout?.visibility = View.VISIBLE
                activity.previewLayout?.visibility = View.GONE
                activity.editIcon?.visibility = View.GONE
                activity.editInput?.requestFocus()
                // The input method service is looked up by name and cast. showSoftInput gets flag
                // 1, which is SHOW_IMPLICIT.
                val systemService = activity.getSystemService("input_method")
                val inputMethodManager = systemService as InputMethodManager
                inputMethodManager.showSoftInput(activity.editInput, 1)
                activity.isKeyboardShown = true
            }
            else -> {
                activity.secondValueText?.text = ""
                activity.secondClearButton?.visibility = View.GONE
            }
        }
    }
}
