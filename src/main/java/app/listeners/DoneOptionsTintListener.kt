/*
 * On any checked-state change, recolours the done-options button background with selectedColor
 * using SRC_IN, which keeps the drawable's shape but replaces its colour, then enables the button
 * whether the box was checked or unchecked.
 */
package app.listeners

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

internal class DoneOptionsTintListener(
    private val dialog: Dialog,
    private val activity: QrCodeActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val d = dialog
        val a = activity

        d.findViewById<Button>(R.id.doneOptionsBtn).background
            .setColorFilter(a.selectedColor, PorterDuff.Mode.SRC_IN)
        d.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
    }
}
