package app.listeners

import android.util.Log
import android.view.View
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

/**
 * "Save CSV" row of QrCodeActivity's options sub-menu: the save is handed to the storage-permission
 * request (as in OptionsMenuClickListener's save branch) and runs from its grant callback.
 */
class QrCodeActionClickListener(
    private val activity: QrCodeActivity,
    private val model: HistoryModel?,
    private val checkedState: Boolean?,
    private val enabled: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (canClickNow()) {
            try {
                activity.requestStoragePermission(QrCodeDismissLambda(activity, model, checkedState))
            } catch (e: Exception) {
                Log.e("TAG", "saveCSV: " + e)
            }
        }
    }
}
