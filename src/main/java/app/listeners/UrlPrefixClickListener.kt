package app.listeners

import android.util.Log
import android.view.View
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class UrlPrefixClickListener(
    val activity: GenerateInfoActivity,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                Log.d("URL", "Click")
                if (!activity.urlInput?.text.toString().contains("https://")) {
                    val cursor = activity.urlInput?.selectionStart
                    activity.urlInput?.text?.insert(cursor!!, "https://")
                    val textLength = activity.urlInput?.text?.length
                    // After inserting, the cursor moves to the end of the text.
                    activity.urlInput?.setSelection(textLength!!)
                } else {
                    Toast.makeText(activity, "https:// already exist", 0).show()
                }
            }
            else -> {
                activity.fourthValueText?.text = ""
                activity.fourthClearButton?.visibility = View.GONE
            }
        }
    }
}
