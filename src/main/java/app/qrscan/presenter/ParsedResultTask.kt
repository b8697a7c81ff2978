/*
 * Classifies a ZXing decode result with ResultParser and reports it through the presenter's
 * callback as a ScanResult with an integer type code. ScanPathTask runs it on the main dispatcher.
 */
package app.qrscan.presenter

import android.graphics.Bitmap
import android.util.Log
import com.google.zxing.client.result.CalendarParsedResult
import com.google.zxing.client.result.EmailAddressParsedResult
import com.google.zxing.client.result.GeoParsedResult
import com.google.zxing.client.result.ISBNParsedResult
import com.google.zxing.client.result.ProductParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.client.result.WifiParsedResult
import app.model.ScanResult

class ParsedResultTask(
    private val result: com.google.zxing.Result,
    private val presenter: QRCodePresenter,
    private val bitmap: Bitmap
) {
    fun run() {
        Log.e("TAG", "onScanPathAndMainImgProcess: ${result.barcodeFormat}")
        // The copy keeps the text, raw bytes and format but drops the result points, so parsing
        // sees only the content.
        val replaceResult = com.google.zxing.Result(result.text, result.rawBytes, null, result.barcodeFormat)
        val parsed = ResultParser.parseResult(replaceResult)
        // Maps the parsed subclass to a fixed integer code. Anything unmatched, including plain
        // text, gets 7.
        val type = when (parsed) {
            is SMSParsedResult -> 6
            is EmailAddressParsedResult -> 2
            is ProductParsedResult -> 5
            is URIParsedResult -> 8
            is GeoParsedResult -> 10
            is TelParsedResult -> 1
            is CalendarParsedResult -> 11
            is WifiParsedResult -> 9
            is ISBNParsedResult -> 3
            else -> 7
        }
        // The type code fills both the value-type and format slots of ScanResult, and the format
        // name comes from the copied result.
        presenter.callback.onResult(
            ScanResult(
                result.text,
                type,
                bitmap,
                type,
                replaceResult.barcodeFormat?.toString()
            )
        )
    }
}
