/*
 * Dismisses the activity's two popups and then shares the history item on an IO coroutine. The
 * Boolean passed to invoke is not read; only the constructor's flag reaches shareQrData.
 */
package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DismissPopupsAction3 (
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val item: HistoryModel,
    private val flag: Boolean?
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        activity.apply {
            // The safe calls skip either popup if it is null.
            popupWindow?.dismiss()
            optionsPopup?.dismiss()
            CoroutineScope(Dispatchers.IO).launch {
                shareQrData(activity, item, flag)
            }
        }
    }
}
