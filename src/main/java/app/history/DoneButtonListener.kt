/*
 * Enables and tints the dialog's doneOptionsBtn with the activity's buttonColor as soon as a
 * compound button's checked state changes. Both branches of the type switch run the same two
 * steps, so every type value gives the same result.
 */
package app.history

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity

class DoneButtonListener(
    private val dialog: Dialog,
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    /**
     * Ignores isChecked, so unchecking the button also enables the done button. SRC_IN replaces
     * the background's colour while keeping its shape.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                dialog.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(
                    activity.buttonColor, PorterDuff.Mode.SRC_IN
                )
                dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled  = true
            }
            else -> {
                dialog.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(
                    activity.buttonColor, PorterDuff.Mode.SRC_IN
                )
                dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled  = true
            }
        }
    }
}
