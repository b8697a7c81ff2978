/*
 * On click, opens the parsed Result's displayResult through ResultActions2.openLink. Both mode
 * branches make the same call, so mode does not change the outcome.
 */
package app.history

import android.view.View
import app.dialogs.ResultActions2
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser

class ResultShareClickListener(private val activity: UpdatedScannedBarcodeInfoActivity, private val result: Result,private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {

            0 -> {
                ResultActions2.openLink(activity, ResultParser.parseResult(result).displayResult)
            }

            else -> {

               ResultActions2.openLink(activity, ResultParser.parseResult(result).displayResult)
            }
        }


    }

}
