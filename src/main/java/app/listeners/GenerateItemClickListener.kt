package app.listeners

import android.view.View
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateItemClickListener(
    val activity: GenerateInfoActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = activity
                val companion = GenerateInfoActivity.Companion
                if (!activity.editTextUrl?.text.toString().contains("www.")) {
                    // Blank field: replace its content with the prefix
                    if (activity.editTextUrl?.text.toString().trim { it <= ' ' }.isEmpty()) {
                        activity.editTextUrl?.setText("www.")
                        activity.editTextUrl?.setSelection(activity.editTextUrl?.text?.length!!)
                        return
                    }
                    val textView = activity.editTextUrl
                    val cursor = textView?.selectionStart
                    val editText = activity.editTextUrl
                    editText?.text?.insert(cursor!!, "www.")
                    activity.editTextUrl?.setSelection(activity.editTextUrl?.text?.length!!)
                    return
                }
                Toast.makeText(activity, "www. already exist", Toast.LENGTH_SHORT).show()
                return
            }
            else -> {
                val activity = activity
                val companion = GenerateInfoActivity.Companion
                activity.generateWebResultsTxt?.text = ""
                activity.generateWebImgDel2?.visibility = View.GONE
                return
            }
        }
    }
}
