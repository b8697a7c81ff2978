/*
 * Handles taps in GenerateInfoActivity according to action: 0 inserts ".com" at the urlInput
 * cursor, 1 clears the selection text, value and clear icon, and any other value clears the
 * secondary text and hides its icon.
 */
package app.listeners

import android.view.View
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateInfoClickListener5(val activity: GenerateInfoActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.apply {
                    // Insert ".com" at the cursor unless the field already holds it
                    if (!urlInput?.text.toString().contains(".com")) {
                        // With the cursor at 7 in "example", the insert below gives "example.com".
                        val position = urlInput?.selectionStart
                        urlInput?.text?.insert(position!!, ".com")
                        // Moves the cursor to the end of the updated text.
                        urlInput?.setSelection(urlInput?.text?.length!!)
                    } else Toast.makeText(activity, ".com already exist", Toast.LENGTH_SHORT).show()
                }
            }

            1 -> {
                activity.selectionTextView?.text = ""
                activity.apply {
                    selectionValue = ""
                }
                activity.selectionClearIcon?.visibility = View.GONE
            }
            else -> {
                activity.secondaryTextView?.text = ""
                activity.secondaryClearIcon?.visibility = View.GONE
            }
        }

    }

}
