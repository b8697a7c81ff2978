/*
 * When a CompoundButton in the dialog changes state, this listener tints the dialog's
 * doneOptionsBtn background with the given color and enables the button. The new checked value is
 * not read, so unchecking also enables the button. Mode 0 and every other mode value follow the
 * same steps.
 */
package app.history

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class DoneButtonColorListener(private val dialog: Dialog,private val color: Int,
                              private val mode : Int,): CompoundButton.OnCheckedChangeListener {
    override
    fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when(mode){
            0 -> {
                // SRC_IN keeps the drawable's shape and replaces its pixels' color with the given
                // color.
                dialog.findViewById<Button>(R.id.doneOptionsBtn)?.background?.setColorFilter(
                    color, PorterDuff.Mode.SRC_IN)
                dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
            }
            else -> {
                dialog.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(
                    color, PorterDuff.Mode.SRC_IN)
                dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
            }
        }

    }

}
