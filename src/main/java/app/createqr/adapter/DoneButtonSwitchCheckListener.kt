/*
 * Enables a dialog's done button whenever the watched button's checked state changes. It recolors
 * the button's background through an SRC_IN filter, which keeps the drawable's shape and replaces
 * its colors with the given one.
 */
package app.createqr.adapter

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class DoneButtonSwitchCheckListener(
    private val dialog: Dialog,
    private val color: Int,
    private val flag: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Flag 0 and every other value take identical steps, and isChecked is never read.
        when (flag) {
            0 -> {
                dialog.apply {
                    val doneBtn = findViewById<Button>(R.id.doneOptionsBtn)
                    doneBtn.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    doneBtn.isEnabled = true
                }
            }

            else -> {
                dialog.apply {
                    val btn = findViewById<Button>(R.id.doneOptionsBtn)
                    btn.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    btn.isEnabled = true
                }
            }
        }
    }
}
