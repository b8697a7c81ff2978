/*
 * Text watcher for the generate screen that, on every edit, shows or hides the clear icon, enables
 * or disables the action, and refreshes a character counter capped at 150; the before and after
 * hooks do nothing.
 */
package app.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateInfoTextWatcher(private val activity: GenerateInfoActivity) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
            activity.clearIcon?.visibility = View.VISIBLE
        } else {
            activity.clearIcon?.visibility = View.GONE
        }

        if (s.isNotEmpty()) {
            activity.setActionEnabled(true)
        } else activity.setActionEnabled(false)

        // Both branches print the length of the activity's inputEditText rather than s, so typing
        // "abc" shows "3/150".
        if (activity.inputEditText?.text.toString().isNotEmpty()) {
            activity.charCountText?.text =
                "${activity.inputEditText?.text.toString().length}/150"
        } else
            activity.charCountText?.text =
                "${activity.inputEditText?.text?.length}/150"
    }

    override fun afterTextChanged(s: Editable) {}

}
