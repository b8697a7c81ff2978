/*
 * When the toggle changes state, enables the dialog's done button and tints its background with
 * the activity's selectedColor.
 */
package app.listeners

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

class DoneToggleListener(val dialog: Dialog, val activity: QrCodeActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // isChecked is ignored, so unchecking also enables the button. SRC_IN paints the color
        // only over the background's own shape.
        dialog.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(activity.selectedColor, PorterDuff.Mode.SRC_IN)
        dialog.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
    }
}
