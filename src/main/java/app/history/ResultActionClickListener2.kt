/*
 * Opens a link from a decoded zxing Result, choosing the host by mode. Modes 0 and 1 expect an
 * UpdatedScannedBarcodeInfoActivity, and any other mode expects a ScannedBarcodeInfoFragment. A
 * host of the wrong type throws ClassCastException at the cast.
 */
package app.history

import android.view.View
import app.dialogs.ResultActions2
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser

class ResultActionClickListener2(private val activity: Any, private val result: Result, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        when (mode) {
            0 ->   {

                // The cast smart-casts activity for the call below.
                activity as UpdatedScannedBarcodeInfoActivity
                val display = ResultParser.parseResult(result)

                ResultActions2.openLink(activity, display.displayResult.toString())
            }

            1 ->   {

                activity as UpdatedScannedBarcodeInfoActivity
                val display = ResultParser.parseResult(result)

                // Mode 1 passes the parsed result's toString() rather than displayResult.
                ResultActions2.openLink(activity, display.toString())
            }

            else -> {
                activity as ScannedBarcodeInfoFragment

                // In fragment mode nothing happens while mContext is null.
                activity.mContext?.let {
                    val display = ResultParser.parseResult(result)
                    ResultActions2.openLink(it, display.displayResult)
                }
            }
        }

    }

}
