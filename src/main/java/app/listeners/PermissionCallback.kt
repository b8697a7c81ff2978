package app.listeners

import android.content.Intent
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nabinbhandari.android.permissions.PermissionHandler

/**
 * Camera permission result of the feedback screen's image sheet: once granted, the sheet closes
 * and the camera opens (request code 1, as in ShowImagePickerSheet).
 */
class PermissionCallback(
    private val sheet: BottomSheetDialog,
    private val activity: FeedbackActivity
) : PermissionHandler() {
    override fun onGranted() {
        sheet.dismiss()
        activity.canOpenUrl = false
        activity.startActivityForResult(Intent("android.media.action.IMAGE_CAPTURE"), 1)
    }
}
