/*
 * Shows a cancelable, untitled dialog with a transparent window background that lists the given
 * country strings and remembers the one picked. On each open it passes the stored
 * "selected_color_scheme" int to the adapter and scrolls to the position saved by an earlier pick.
 * Tapping a row saves the string and its index, passes the string to the caller's callback and
 * closes the dialog.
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
import app.createqr.adapter.LanguageAdapter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class CountryDialog(var mContext: Context, var list: ArrayList<String>, var callback: (String?) -> Unit) : Dialog(mContext) {
    var recyclerView: RecyclerView? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, so this has to run before
        // setContentView below or Android throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        setCancelable(true)
        setContentView(R.layout.search_engines_dialog)
        recyclerView = findViewById<View>(R.id.engineRecView) as RecyclerView?
        (findViewById<View>(R.id.enginesTitle) as AppCompatTextView?)?.text = mContext.getString(R.string.search_country)
        // Orientation 1 is vertical, and false keeps the list in normal order.
        recyclerView?.layoutManager = LinearLayoutManager(mContext, 1, false)
        val color = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")
        val adapter = LanguageAdapter(mContext, list, color) { model: String, engineIndex: Int ->
            PrefsStore.getInstance(mContext).putString2("search_country_key", model)
            PrefsStore.getInstance(mContext).putInt2("search_country_key_position", engineIndex)
            try {
                // If the callback throws, the exception is dropped and dismiss is skipped, so the
                // dialog stays open even though the choice is already saved.
                callback(model)
                dismiss()
            } catch (ignore: java.lang.Exception) {
            }
        }
        recyclerView?.adapter = adapter
        // bring the saved country into view
        recyclerView?.scrollToPosition(PrefsStore.getInstance(mContext).getInt("search_country_key_position"))
    }
}
