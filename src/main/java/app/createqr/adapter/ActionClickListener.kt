/*
 * Dispatches one click to one of five actions, chosen by the integer kind, and casts the untyped
 * target and data to what that kind expects. Kind 0 updates the selection in an AdvanceQrAdapter.
 * Kind 1 runs a search on the parsed scan text. Kinds 2 and 3 open a link from a parsed result.
 * Any other kind dismisses a dialog and then runs a block.
 */
package app.createqr.adapter

import android.app.Dialog
import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import app.history.ScannedBarcodeInfoFragment
import app.dialogs.ResultActions2

class ActionClickListener(private val target: Any, private val data: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // A target or data of the wrong type for the kind throws ClassCastException when the
            // view is clicked.
            0 -> { val adapter = target as AdvanceQrAdapter; val model = data as AdvanceQrModel
                adapter.callback.onQrModelUpdate(model)
                model.isSelected = true
                adapter.clearOtherSelections(model)
                adapter.notifyDataSetChanged() }
            1 -> { val fragment = target as ScannedBarcodeInfoFragment; val result = data as Result
                ResultActions2.searchWithEngine(fragment.mContext!!, ResultParser.parseResult(result).toString()) }
            // A null parsed result becomes the text "null" through toString.
            2 -> { val activity = target as UpdatedScannedBarcodeInfoActivity; val parsed = data as ParsedResult?
                ResultActions2.openLink(activity, parsed?.displayResult.toString()) }
            3 -> { val activity = target as UpdatedScannedBarcodeInfoActivity; val result = data as Result
                ResultActions2.openLink(activity, ResultParser.parseResult(result).displayResult) }
            else -> { val dialog = target as Dialog; val funBlock = data as () -> Unit
                dialog.dismiss()
                funBlock.invoke() }
        }
    }
}
