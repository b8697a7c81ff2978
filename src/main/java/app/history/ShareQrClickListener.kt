/*
 * Click listener for the share action. It dismisses both option popups and then starts
 * `shareQRData` in a new coroutine on the IO dispatcher, passing the record, saved flag and
 * preview flag given to its constructor.
 */
package app.history

import android.util.Log
import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel

class ShareQrClickListener(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val barcodeInfo: HistoryModel?,
    private val saved: Boolean?,
    private val showPreview: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            activity.optionsPopup?.dismiss()
            activity.optionsPopupAlt?.dismiss()
            // The try block only covers dismissing the popups and launching the coroutine.
            // Exceptions thrown inside `shareQRData` are not caught here.
            CoroutineScope(Dispatchers.IO).launch { activity.shareQRData(barcodeInfo, saved, showPreview) }
        } catch (e: Exception) {
            Log.e("TAG", "shareQRData: ${e.message}")
        }

    }
}
