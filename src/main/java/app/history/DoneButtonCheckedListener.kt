/*
 * On every check change, whether checked or unchecked, tints the dialog's done button with the
 * given colour and enables it.
 */
package app.history

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class DoneButtonCheckedListener(
    private val dialog: Dialog,
    private val color: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dialog.findViewById<Button?>(R.id.doneOptionsBtn)?.background?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        // Unlike the null-safe tint above, this lookup throws if the dialog has no done button.
        dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true

    }
}
