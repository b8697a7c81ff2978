/*
 * When the watched button's check state changes, tints the dialog's doneOptionsBtn background with
 * the given color and enables it. The checked flag is never read, so unchecking also enables it.
 */
package app.createqr.adapter

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class ColorDialogEnabler(
    private val dialog: Dialog,
    private val color: Int
) : CompoundButton.OnCheckedChangeListener {

    /**
     * SRC_IN keeps the drawable's shape and replaces its colors with the given one.
     */
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        dialog.findViewById<Button>(R.id.doneOptionsBtn)
            .background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        dialog.findViewById<Button>(R.id.doneOptionsBtn)
            .isEnabled = true
    }
}
