/*
 * Handles two unrelated clicks, with the meaning of context and any chosen by type. Type 0 asks
 * for the camera permission from the feedback screen and hands the bottom sheet to
 * PermissionCallback. Any other type selects a QR style in AdvanceQrAdapter.
 */
package app.listeners

import android.view.View
import app.createqr.adapter.AdvanceQrAdapter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nabinbhandari.android.permissions.Permissions

class SheetClickListener(private val context: Any, private val any: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val actionActivity = context as FeedbackActivity
                val bottomSheetDialog = any as BottomSheetDialog
                // The two null arguments leave out a rationale message and custom options; the
                // result of the request goes to PermissionCallback.
                Permissions.check(
                    actionActivity,
                    arrayOf("android.permission.CAMERA"),
                    null,
                    null,
                    PermissionCallback(
                        bottomSheetDialog, actionActivity)
                )
            }
            else -> {
                val actionActivity = context as AdvanceQrAdapter
                val model = any as AdvanceQrModel
                // The callback hears the choice first. Then the model is marked selected and
                // passed to clearOtherSelections, and notifyDataSetChanged redraws every row to
                // show the new state.
                actionActivity.callback.onQrModelUpdate(model)
                model.isSelected = true
                actionActivity.clearOtherSelections(model)
                actionActivity.notifyDataSetChanged()
            }
        }
    }

}
