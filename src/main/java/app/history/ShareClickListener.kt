/*
 * Handles the share button for a scanned item. It closes the export and more popups, then runs
 * ShareItemAction with the record, favourite flag and share flag on an IO coroutine that is not
 * tied to any lifecycle. Unlike saving, there is no canClickNow check and no permission request.
 */
package app.history

import android.util.Log
import android.view.View
import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareClickListener(
    val owner: ScannedBarcodeInfoFragment,
    val data: HistoryModel,
    val favourite: Boolean?,
    val shareFlag: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val owner = owner
        val data = data
        val favourite = favourite
        val shareFlag = shareFlag
        try {
            owner.exportPopup?.dismiss()
            owner.morePopup?.dismiss()
            CoroutineScope(Dispatchers.IO).launch { ShareItemAction(owner, data, favourite, shareFlag).invoke() }
        } catch (e: Exception) {
            // Only exceptions from dismissing the popups or launching the coroutine are logged
            // here.
            Log.e("TAG", "shareQRData: $e")
        }
    }
}
