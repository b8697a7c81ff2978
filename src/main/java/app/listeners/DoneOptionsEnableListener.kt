/*
 * Enables the dialog's done-options button whenever a watched check state changes, tinting its
 * background with the activity's selectedColor first; isChecked is not read, so unchecking enables
 * it just as checking does.
 */
package app.listeners

import android.app.Dialog
import android.graphics.PorterDuff
import android.widget.Button
import android.widget.CompoundButton

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

internal class DoneOptionsEnableListener(
    private val dialog: Dialog,
    private val activity: QrCodeActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val d = dialog
        val a = activity

        d.findViewById<Button>(R.id.doneOptionsBtn).background.setColorFilter(a.selectedColor, PorterDuff.Mode.SRC_IN)
        d.findViewById<Button>(R.id.doneOptionsBtn).isEnabled = true
    }
}
