/*
 * Dispatches one click to one of three actions, chosen by kind, and casts owner and payload to the
 * types that action needs. Kind 0 closes a bottom sheet and opens a single-image picker for
 * FeedbackActivity. Kind 1 makes an AdvanceQrModel the only selected row of AdvanceQrAdapter2.
 * Every other kind opens the parsed text of a scanned ZXing Result for ScannedBarcodeInfoFragment.
 * If a kind is paired with the wrong owner or payload type, the first cast fails with
 * ClassCastException.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.createqr.adapter.AdvanceQrAdapter2
import app.dialogs.PrefsStore
import app.dialogs.ResultActions2
import app.history.ScannedBarcodeInfoFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser

class ActivityActionClickListener(
    val owner: Any,
    val payload: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val bottomSheetDialog = owner as BottomSheetDialog
                val activity = payload as FeedbackActivity
                bottomSheetDialog.dismiss()
                PrefsStore.getInstance(activity).putBoolean2("isOutside", true)
                val intent = Intent()
                intent.action = "android.intent.action.GET_CONTENT"
                intent.type = "image/*"
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false)
                intent.addFlags(2)
                // The picked image comes back to FeedbackActivity's onActivityResult with request
                // code 13.
                activity.startActivityForResult(intent, 13)
            }
            1 -> {
                val adapter = owner as AdvanceQrAdapter2
                val model = payload as AdvanceQrModel
                // The adapter's listener gets the model before this click sets its isSelected
                // flag.
                adapter.listener.onQrModelUpdate(model)
                model.isSelected = true
                adapter.deselectOthers(model)
                adapter.notifyDataSetChanged()
            }
            else -> {
                val fragment = owner as ScannedBarcodeInfoFragment
                val result = payload as Result
                val context = fragment.attachedContext
                // A fragment with no attached context drops the click and opens nothing.
                if (context != null) {
                    ResultActions2.openResult(
                        context,
                        ResultParser.parseResult(result).displayResult.toString()
                    )
                }
            }
        }
    }
}
