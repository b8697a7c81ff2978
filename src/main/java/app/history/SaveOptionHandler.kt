package app.history

import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Storage-permission result of the result activity's "save": once granted, closes the option
 * popups and saves the item on IO (the activity twin of DismissPopupsAction2).
 */
class SaveOptionHandler(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val item: HistoryModel,
    private val flag: Boolean?
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.exportPopup?.dismiss()
            activity.morePopup?.dismiss()
            CoroutineScope(Dispatchers.IO).launch {
                activity.saveResultCoroutine2(item, flag)
            }
        }
    }
}
