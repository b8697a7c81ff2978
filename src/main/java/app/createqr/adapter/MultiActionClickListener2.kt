/*
 * Routes clicks from three screens through one listener, with actionType deciding how target and
 * payload are cast: 0 passes a string to a LinkedItemsAdapter's onItemClick, 1 acts on a
 * BatchScanningResultFragment's options dialog, and any other value shares the display text of a
 * ZXing Result from a ScannedBarcodeInfoFragment. A target or payload of the wrong class for the
 * chosen action throws ClassCastException at click time.
 */
package app.createqr.adapter

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import app.dialogs.ResultActions2
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.history.BatchScanningClearJob
import app.history.BatchScanningResultFragment
import app.history.ScannedBarcodeInfoFragment
import app.history.DismissPopupsCallback
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser

class MultiActionClickListener2(
    private val target: Any,
    private val payload: Any,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                val adapter = target as LinkedItemsAdapter
                val data = payload as String
                adapter.onItemClick?.invoke(data)
            }

            1 -> {
                val fragment = target as BatchScanningResultFragment
                val dialog = payload as Dialog
                // The alert dialog and popups are dismissed before the radio choice is read, so
                // they close whichever option is selected, even when none is.
                fragment.alertDialog?.dismiss()
                fragment.searchPopup?.dismiss()
                if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
                    try {
                        fragment.optionsPopup?.dismiss()
                        fragment.searchPopup?.dismiss()
                        // The job runs on an IO thread after onClick returns, so the catch covers
                        // only dismissing the popups and starting the job.
                        CoroutineScope(Dispatchers.IO).launch { BatchScanningClearJob(fragment).run() }
                    } catch (e: Exception) {
                        Log.e("TAG", "optionsSubMenu: $e")
                    }
                } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked) {
                    // The save path also needs canClickNow to return true; with neither radio
                    // checked, nothing happens beyond the dismissals.
                    if (canClickNow()) {
                        try {
                            fragment.context?.let {
                                requestStoragePermission(it, DismissPopupsCallback(fragment))
                            }
                        } catch (e: Exception) {
                            Log.e("TAG", "optionsSubMenu: $e")
                        }
                    }
                }
            }

            else -> {
                val fragment = target as ScannedBarcodeInfoFragment
                val result = payload as Result
                // Nothing is shared when the fragment is detached and has no context.
                fragment.context?.let {
                    ResultActions2.shareText(
                        it,
                        ResultParser.parseResult(result).displayResult
                    )
                }
            }
        }
    }
}
