/*
 * Tints the dialog's done button and enables it on every check change, ignoring isChecked. Both
 * lookups assume the button exists and throw otherwise.
 */
package app.history

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class DoneButtonTintListener(
    private val dialog: Dialog,
    private val color: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dialog.findViewById<Button>(R.id.doneOptionsBtn).background
            .setColorFilter(color, PorterDuff.Mode.SRC_IN)
        dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true

    }
}
