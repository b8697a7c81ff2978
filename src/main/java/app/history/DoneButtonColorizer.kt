/*
 * Enables the dialog's Done button and tints its background with the given colour once any option
 * in the dialog changes its checked state.
 */
package app.history

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class DoneButtonColorizer(private val dialog: Dialog, private val color: Int) :
    CompoundButton.OnCheckedChangeListener {

    /**
     * Runs whether the box was checked or unchecked, so the button stays enabled even if the
     * choice is undone.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dialog.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
        dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
    }

}
