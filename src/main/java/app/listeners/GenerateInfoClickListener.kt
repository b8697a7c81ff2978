/*
 * Resets part of the info-generation screen on click, with the part chosen by the mode fixed at
 * construction.
 */
package app.listeners

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateInfoClickListener(
    private val activity: GenerateInfoActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.urlField?.setText("https://")
                // Moves the cursor to the end of the text so typing continues after the prefix.
                activity.urlField?.let { it.setSelection(it.text.length) }
                activity.clearButton?.visibility = View.GONE
            }
            else -> {
                activity.resultView?.text = ""
                activity.resultImage?.visibility = View.GONE
            }
        }
    }
}
