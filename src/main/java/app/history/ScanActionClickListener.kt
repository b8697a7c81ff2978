package app.history

import android.view.View
import app.dialogs.DeleteDialog
import app.dialogs.ResultActions2
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import app.model.HistoryModel

/**
 * Click listener for scan action items with multiple use cases.
 * Use case 0: passes the scanned result's display text to [ResultActions2.handler].
 * Use case 1: shows the delete dialog for a history item.
 * Any other use case: passes the scanned result's display text to [ResultActions2.handler] (alternate screen).
 */
class ScanActionClickListener(
    private val target: Any,
    private val payload: Any,
    private val useCase: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The use case fixes the runtime types of target and payload; a mismatch throws
        // ClassCastException.
        when (useCase) {
            0 -> {
                val colorConstants = target as ScannedBarcodeInfoFragment
                val scanResult = payload as Result
                // Without a context the click is silently ignored.
                val ctx = colorConstants.context ?: return
                val url = ResultParser.parseResult(scanResult).displayResult
                ResultActions2.openLink(ctx, url)
            }
            1 -> {
                val colorConstants = target as ScannedBarcodeInfoFragment
                val item = payload as HistoryModel
                val ctx = colorConstants.context ?: return
                val dialog = DeleteDialog(ctx, DialogActionHandler(colorConstants, item))
                // Stored before showing, so the owner holds the dialog even when showing is
                // skipped or throws.
                colorConstants.activeDialog = dialog
                // Nothing is shown once the owner is destroyed, and any exception from show() is
                // swallowed.
                if (!colorConstants.isDestroyed) {
                    try {
                        dialog.show()
                    } catch (_: Exception) {
                    }
                }
            }
            else -> {
                // Here the target is the activity itself and serves as the context.
                val scannedActivity = target as UpdatedScannedBarcodeInfoActivity
                val barcodeResult = payload as Result
                val url = ResultParser.parseResult(barcodeResult).displayResult
                ResultActions2.openLink(scannedActivity, url)
            }
        }
    }
}
