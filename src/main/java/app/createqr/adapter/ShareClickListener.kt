/*
 * Shares a history entry as plain text through the system chooser after hiding the keyboard and
 * closing the shared options popup. The text comes from the adapter's formatResultText with
 * includeHeader passed through.
 */
package app.createqr.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.dialogs.canClickNow
import app.dialogs.logEvent
import app.dialogs.popupWindow
import app.history.HistoryAdapter
import app.model.HistoryModel

class ShareClickListener(
    private val adapter: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val includeHeader: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.run {
            if (canClickNow()) {
                try {
                    context.logEvent("more_share_item", false)
                    val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    // If the input method service is unavailable, !! throws here and the catch
                    // below logs it, so no share sheet opens.
                    manager!!.hideSoftInputFromWindow(
                        view.windowToken, 0
                    )
                    popupWindow?.dismiss()
                    val share = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT, formatResultText(historyModel, includeHeader)
                        )
                        // Adds a boolean extra under "share_our_app"; the chooser then lets the
                        // user pick the receiving app.
                        putExtra("share_our_app", true)
                        type = "text/plain"
                    }
                    context.startActivity(Intent.createChooser(share, "Share via"))
                } catch (e: Exception) {
                    Log.e("TAG", "shareContent: $e")
                }

            }
        }
    }
}
