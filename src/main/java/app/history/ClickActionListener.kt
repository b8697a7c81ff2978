/*
 * Handles a click in one of two ways, chosen by kind. With 0, it treats host as a
 * ScannedBarcodeInfoFragment and searches the parsed text of arg as a zxing Result. With any other
 * value, it fires onDismissCallback with true and dismisses arg as a Dialog.
 */
package app.history

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.dialogs.ResultActions2
import app.dialogs.onDismissCallback
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser

/** Click listener shared by two handlers; kind selects which one runs. */
class ClickActionListener(
    private val host: Any,
    private val arg: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (host as ScannedBarcodeInfoFragment).run {
                ResultActions2.searchWithEngine(hostContext!!, ResultParser.parseResult(arg as Result).toString())
            }
            else -> run {
                // dismisses the no-QR dialog
                onDismissCallback?.invoke(true)
                // The dialog is dismissed only while the host Activity is not finishing.
                if (!(host as Activity).isFinishing) (arg as Dialog).dismiss()
            }
        }
    }
}
