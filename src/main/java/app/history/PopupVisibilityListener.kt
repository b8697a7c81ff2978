/*
 * Acts as a callback that, when given true, closes both popups on the activity and saves the item
 * on an IO coroutine.
 */
package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel

class PopupVisibilityListener(private val activity: UpdatedScannedBarcodeInfoActivity, private val item : HistoryModel, private val saved : Boolean?) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        // The unchecked cast throws for null or non-Boolean data; false does nothing.
        if (data as Boolean) {
            activity.optionsPopup?.dismiss()
            activity.menuPopup?.dismiss()
            // The popups are dismissed on the calling thread before the save is started on IO.
            CoroutineScope(Dispatchers.IO).launch { activity.saveResultCoroutine2(item, saved) }
        }
    }

}
