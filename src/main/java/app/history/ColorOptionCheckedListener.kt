/*
 * Whenever a compound button's checked state changes, this tints the dialog's done button
 * background with the given color and enables that button, whether isChecked is true or false.
 */
package app.history

import android.app.Dialog
import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class ColorOptionCheckedListener(val dialog: Dialog, val color: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        val dialog = dialog
        val color = color
        val drawable = (dialog.findViewById<View>(R.id.doneOptionsBtn) as Button).background
        // SRC_IN keeps the drawable's shape and fills it with the single color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        (dialog.findViewById<View>(R.id.doneOptionsBtn) as Button).isEnabled = true
    }
}
