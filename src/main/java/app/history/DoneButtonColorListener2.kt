/*
 * When a checkable button changes state, finds the dialog's done button, tints it with the given
 * colour and enables it; the new checked value is ignored, so unchecking enables it as well.
 */
package app.history

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class DoneButtonColorListener2(
    private val dialog: Dialog,
    private val color: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        val doneBtn = dialog.findViewById<Button>(R.id.doneOptionsBtn)
        // SRC_IN draws the colour over the background only where it is opaque, so the button keeps
        // its shape.
        doneBtn.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        doneBtn.isEnabled = true
    }
}
