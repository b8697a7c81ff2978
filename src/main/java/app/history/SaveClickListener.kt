/*
 * Handles the save button for a scanned item's record, limited by canClickNow. On API 29 and
 * below, the save goes through requestStoragePermission with a SaveOptionCallback. On newer
 * releases, it closes the export and more popups and runs SaveOptionCoroutine on an IO coroutine.
 */
package app.history

import android.util.Log
import android.os.Build
import android.view.View
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveClickListener(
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
        if (canClickNow()) {
            try {
                // Only API 29 and below ask for storage permission; newer releases start saving
                // directly. If mContext is null on an older release, the click does nothing.
                if (Build.VERSION.SDK_INT <= 29) {
                    owner.mContext?.let {
                        it.requestStoragePermission(
                            SaveOptionCallback(owner, data, favourite, shareFlag)
                        )
                    }
                } else {
                    owner.exportPopup?.dismiss()
                    owner.morePopup?.dismiss()
                    CoroutineScope(Dispatchers.IO).launch {
                        SaveOptionCoroutine(owner, data, favourite, shareFlag).invoke()
                    }
                }
            } catch (e: Exception) {
                // Only errors raised while requesting permission or launching reach this log;
                // failures inside the coroutine do not.
                Log.e("TAG", "saveCSV: $e")
            }
        }
    }
}
