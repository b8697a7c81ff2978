/*
 * Shows the camera choices in a cancelable, untitled dialog with a transparent background, reusing
 * the search engines layout with a camera title. Each open passes the stored
 * "selected_color_scheme" int to the adapter. A tap saves the chosen name, with the line break
 * marker removed, and its position, then passes the raw name to the callback and closes the
 * dialog.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.CameraAdapter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class SearchEnginesDialog(
    var mContext: Context,
    var list: ArrayList<String>,
    var callback: (String) -> Unit
) : Dialog(mContext) {
    var recyclerView: RecyclerView? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        setCancelable(true)
        setContentView(R.layout.search_engines_dialog)
        recyclerView = findViewById<View>(R.id.engineRecView) as RecyclerView?
        (findViewById<View>(R.id.enginesTitle) as AppCompatTextView?)?.text = mContext.getString(R.string.camera)
        recyclerView?.layoutManager = LinearLayoutManager(mContext, 1, false)
        val color = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")
        // This is the same list object as list, not a copy, so changes made through either name
        // show in both.
        val allSearchEnginesList = list
        val adapter = CameraAdapter(mContext, allSearchEnginesList, color) { engine: String?, currPos: Int ->
            // the stored name is kept free of the line break marker
            val data = if (engine != null && engine.contains(mContext.getString(R.string.next_line))) {
                engine.replace(mContext.getString(R.string.next_line), "")
            } else {
                engine
            }
            // A null engine is stored as null here.
            PrefsStore.getInstance(mContext).putString2("selected_camera", data)
            PrefsStore.getInstance(mContext).putInt2("selected_camera_position", currPos)
            try {
                // The callback gets the unstripped name. A null engine makes the !! throw, which
                // is caught, so neither the callback nor dismiss runs after the null has been
                // saved.
                callback(engine!!)
                dismiss()
            } catch (ignore: java.lang.Exception) {
            }
        }
        recyclerView?.adapter = adapter
    }
}
