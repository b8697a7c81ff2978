/*
 * Starts saving a history item's data from its share sub-menu once canClickNow allows it, choosing
 * the route by platform version. At API 29 and below it goes through requestStoragePermission with
 * a ShareSubMenuDismissHandler built from the same four values. Above 29 it closes both shared
 * popups and runs the owner's subMenuSaveCoroutine on the IO dispatcher without any permission
 * request.
 */
package app.createqr.adapter

import android.os.Build
import android.view.View
import app.dialogs.canClickNow
import app.dialogs.popupWindow
import app.dialogs.popupWindowAlt
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import app.history.HistoryAdapter
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SaveCsvClickListener(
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

        if (canClickNow()) {
            try {
                if (Build.VERSION.SDK_INT <= 29) {
                    // When the owner has no context, nothing happens on this branch.
                    b.context?.let {
                        requestStoragePermission(
                            it, ShareSubMenuDismissHandler(b, c, d, f)
                        )
                    }
                } else {
                    popupWindowAlt?.dismiss()
                    popupWindow?.dismiss()
                    CoroutineScope(Dispatchers.IO).launch {
                        b.subMenuSaveCoroutine(c, d, f)
                    }
                }
            } catch (e: Exception) {
                Log.e("TAG", "saveCSV: $e")
            }
        }
    }
}
