/*
 * A click handler that parses the stored ZXing Result and opens its display text through
 * ResultActions2.openLink.
 */
package app.history

import android.view.View
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import app.dialogs.ResultActions2

class ResultClickListener2(private val host: ScannedBarcodeInfoFragment, private val result: Result) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fragment = host
        // The click does nothing once the fragment has no context.
        val context = fragment.context ?: return
        val displayResult = ResultParser.parseResult(result).displayResult
        ResultActions2.openLink(context, displayResult)
    }
}
