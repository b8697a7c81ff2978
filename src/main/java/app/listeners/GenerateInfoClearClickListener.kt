/*
 * Clears one side of the generate screen when clicked. clickType 0 empties the input text and
 * hides the input image, and any other value does the same for the result text and image.
 */
package app.listeners

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateInfoClearClickListener(private val activity: GenerateInfoActivity, private val clickType: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (clickType) {
            0 -> {
                activity.inputText?.setText("")
                activity.inputImage?.visibility = View.GONE
            }

            else -> {
                activity.resultText?.setText("")
                activity.resultImage?.visibility = View.GONE
            }
        }
    }
}
