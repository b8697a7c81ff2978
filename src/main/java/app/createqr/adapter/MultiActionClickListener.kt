/*
 * One listener type serves three targets, chosen by kind. Kind 0 updates a selection in an
 * AdvanceQrAdapter2, kind 1 opens a scanned result's link from a ScannedBarcodeInfoFragment, and
 * any other value opens it from an UpdatedScannedBarcodeInfoActivity.
 */
package app.createqr.adapter

import android.view.View
import app.dialogs.ResultActions2
import app.history.ScannedBarcodeInfoFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser

class MultiActionClickListener(
    private val target: Any,
    private val payload: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // target and payload are cast without checks, so a kind that does not match their actual
        // types throws ClassCastException on tap.
        when (kind) {
            0 -> {
                val adapter = target as AdvanceQrAdapter2
                val model = payload as AdvanceQrModel
                // The listener learns of the model before its flag changes. deselectOthers then
                // clears the other entries, and a full refresh redraws every check mark.
                adapter.listener.onQrModelUpdate(model)
                model.isSelected = true
                adapter.deselectOthers(model)
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val fragment = target as ScannedBarcodeInfoFragment
                val result = payload as Result
                val context = fragment.mContext
                // ZXing's ResultParser turns the raw Result into a parsed form, and its
                // displayResult text is what gets opened. Nothing opens if the fragment has no
                // context.
                if (context != null) ResultActions2.openLink(context, ResultParser.parseResult(result).displayResult)
            }
            else -> {
                val activity = target as UpdatedScannedBarcodeInfoActivity
                val result = payload as Result
                ResultActions2.openLink(activity, ResultParser.parseResult(result).displayResult)
            }
        }
    }
}
