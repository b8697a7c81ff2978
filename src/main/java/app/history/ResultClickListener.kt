/*
 * On click, parses the zxing Result and passes the parsed result's text form, with the activity,
 * to ResultActions2.searchWithEngine when mode is 0, or to ScanUtils.openCustomTab otherwise.
 */
package app.history

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import app.dialogs.ScanUtils
import app.dialogs.ResultActions2

class ResultClickListener(private val activity: UpdatedScannedBarcodeInfoActivity,
                          private val result: Result,private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(mode){
            0 -> {
                // ResultParser chooses a ParsedResult type, such as URI or plain text, from the
                // raw scanned content.
                ResultActions2.searchWithEngine(
                    activity, ResultParser.parseResult(
                        result
                    ).toString()
                )
            }
            else -> {
                ScanUtils.openCustomTab(activity, ResultParser.parseResult(result).toString())
            }
        }

    }
}
