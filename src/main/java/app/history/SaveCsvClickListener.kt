/*
 * Handles a click that saves a history entry. On API 29 and below it stores the entry and both
 * flags on the activity and asks for storage permission with a callback built from the activity
 * alone; on newer versions it closes both popups and runs SaveScannedInfoJob on the IO dispatcher.
 */
package app.history

import android.util.Log
import android.os.Build
import android.view.View
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.SaveScannedInfoJob
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.StoragePermissionCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveCsvClickListener(
    val activity: UpdatedScannedBarcodeInfoActivity,
    val model: HistoryModel,
    val withHeader: Boolean?,
    val append: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (canClickNow()) {
            try {
                if (Build.VERSION.SDK_INT <= 29) {
                    // These fields are filled before the request, since StoragePermissionCallback
                    // is constructed with nothing but the activity.
                    activity.pendingItem = model
                    activity.pendingSaved = withHeader
                    activity.pendingTxt = append
                    activity.requestStoragePermission(
                        StoragePermissionCallback(activity)
                    )
                } else {
                    activity.secondPopupWindow?.dismiss()
                    activity.popupWindow?.dismiss()
                    // The job runs in a new scope after onClick returns, so an exception it throws
                    // is not caught by the catch below.
                    CoroutineScope(Dispatchers.IO).launch {
                        SaveScannedInfoJob(activity, model, withHeader, append).invokeSuspend()
                    }
                }
            } catch (e: Exception) {
                Log.e("TAG", "saveCSV: $e")
            }
        }
    }
}
