/*
 * Opens the content of a scanned ZXing Result when a view is clicked. The kind given at
 * construction picks the handler and also the type that target is cast to. With 0 and 1 the target
 * must be a ScannedBarcodeInfoFragment, and a link is opened from the parsed display result. Any
 * other value expects an UpdatedScannedBarcodeInfoActivity and passes the parsed result's string
 * to ResultActions2.openResult.
 */
package app.history

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import app.dialogs.ResultActions2

class ResultClickListener3(private val target: Any, private val result: Result, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> openDisplayResultText(target as ScannedBarcodeInfoFragment, result)
            1 -> openDisplayResult(target as ScannedBarcodeInfoFragment, result)
            else -> handleParsedResult(target as UpdatedScannedBarcodeInfoActivity, result)
        }
    }

    private val openDisplayResultText = { fragment: ScannedBarcodeInfoFragment, scanResult: Result ->
        val context = fragment.context
        if (context != null) ResultActions2.openLink(context, ResultParser.parseResult(scanResult).displayResult.toString())
    }

    private val openDisplayResult = { fragment: ScannedBarcodeInfoFragment, scanResult: Result ->
        val context = fragment.context
        if(context != null) ResultActions2.openLink(context, ResultParser.parseResult(scanResult).displayResult)
    }

    private val handleParsedResult = { activity: UpdatedScannedBarcodeInfoActivity, scanResult: Result ->
        ResultActions2.openResult(activity, ResultParser.parseResult(scanResult).toString())
    }
}
