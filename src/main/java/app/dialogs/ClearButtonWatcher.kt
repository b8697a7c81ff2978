/*
 * Shows the owning dialog's endImage while the text is non-empty and hides it once the text is
 * empty; the before and after callbacks do nothing.
 */
package app.dialogs

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class ClearButtonWatcher(val owner: CustomBarcodeDialog) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        if (charSequence.isNotEmpty()) {
            owner.endImage?.visibility = View.VISIBLE
        } else {
            owner.endImage?.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) { }

    override fun afterTextChanged(editable: Editable) { }
}
