/*
 * Handles three clicks on the generate info screen, chosen by mode. Mode 0 goes back, mode 1
 * clears the third value field, and any other mode clears the first.
 */
package app.listeners

import android.view.View
import app.dialogs.canClickNow
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateInfoClickListener4(
    val activity: GenerateInfoActivity,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // canClickNow gates only the back action. Back first leaves edit mode if it is
                // active, and only otherwise goes back.
                if (canClickNow()) {
                    if (activity.isEditMode) {
                        activity.exitEditMode()
                    } else {
                        activity.onBackPressed()
                    }
                }
            }
            1 -> {
                activity.thirdValueText?.text = ""
                activity.thirdClearButton?.visibility = View.GONE
            }
            else -> {
                activity.firstValueText?.text = ""
                activity.firstClearButton?.visibility = View.GONE
            }
        }
    }
}
