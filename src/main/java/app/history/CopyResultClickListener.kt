/*
 * On click, parses the stored ZXing result with ResultParser, takes its display text and hands it
 * to ResultActions2.openLink with the owner's context; a null context does nothing.
 */
package app.history

import android.view.View
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import app.dialogs.ResultActions2

class CopyResultClickListener(
    private val owner: ScannedBarcodeInfoFragment,
    private val result: Result,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.mContext?.apply {
            val parsedResult = ResultParser.parseResult(result).displayResult

            ResultActions2.openLink(
                this,
                parsedResult!!
            )
        }
    }
}
