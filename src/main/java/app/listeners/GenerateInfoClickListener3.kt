package app.listeners

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

/**
 * Clears content for title/subtitle input fields.
 * mode 0 = title field, any other mode = subtitle field.
 */
class GenerateInfoClickListener3(
    private val activity: GenerateInfoActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Mode 0 clears the title. Every other mode, negative ones included, clears the subtitle.
        // The clear icon is hidden because its field is now empty.
        when (mode) {
            0 -> {
                // Clear title
                activity.titleText?.setText("")
                activity.titleClear?.setVisibility(View.GONE)
            }
            else -> {
                // Clear subtitle
                activity.subtitleText?.setText("")
                activity.subtitleClear?.setVisibility(View.GONE)
            }
        }
    }
}
