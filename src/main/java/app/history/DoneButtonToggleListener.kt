/*
 * Reacts to a checked-state change of a compound button by tinting the dialog's done button with
 * the activity accent colour and enabling it.
 */
package app.history

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity

class DoneButtonToggleListener(private val dialog: Dialog, private val activity: UpdatedScannedBarcodeInfoActivity) : CompoundButton.OnCheckedChangeListener {
    /**
     * The body ignores isChecked, so unchecking a button also tints and enables the done button;
     * the button is looked up by id separately for each step.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        dialog.findViewById<Button>(
            R.id.doneOptionsBtn
        )
            .background.setColorFilter(
                activity.accentColor,
                PorterDuff.Mode.SRC_IN
            )
        dialog.findViewById<Button>(
            R.id.doneOptionsBtn
        ).isEnabled = true

    }

}
