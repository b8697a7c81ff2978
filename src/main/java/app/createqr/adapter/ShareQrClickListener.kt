/*
 * Closes both shared popups and then builds the share output for one history item by calling
 * createShareMenu with the owner, model, compactMode and includeHeader on the IO dispatcher.
 * Unlike SaveCsvClickListener it has no canClickNow check, so each repeated tap launches another
 * job.
 */
package app.createqr.adapter

import android.view.View
import app.dialogs.popupWindow
import app.dialogs.popupWindowAlt
import app.model.HistoryModel
import app.history.HistoryAdapter
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShareQrClickListener(
    private val owner: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val compactMode: Boolean,
    private val includeHeader: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val b = owner
        val c = historyModel
        val d = compactMode
        val f = includeHeader

        try {
            popupWindowAlt?.dismiss()
            popupWindow?.dismiss()
            CoroutineScope(Dispatchers.IO).launch {
                createShareMenu(b, c, d, f)
            }
        } catch (e: Exception) {
            Log.e("TAG", "shareQRData: $e")
        }
    }
}
