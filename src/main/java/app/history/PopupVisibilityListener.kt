package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.coroutines.CoroutineLauncher
import app.coroutines.CoroutineScopeFactory
import app.coroutines.Dispatchers
import app.model.HistoryModel

class PopupVisibilityListener(private val activity: UpdatedScannedBarcodeInfoActivity, private val item : HistoryModel, private val saved : Boolean?) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        // data must be a Boolean; null or any other type throws here.
        if (data as Boolean) {
            activity.optionsPopup?.dismiss()
            activity.menuPopup?.dismiss()
            // Both popups are closed before the save runs on the background dispatcher.
            CoroutineLauncher.launch(CoroutineScopeFactory.create(Dispatchers.background), null, SaveResultCoroutine2(activity, item, saved, null), 3)
        }
    }

}
