/*
 * One click listener that dispatches on type to four unrelated actions, casting first and second
 * to whatever each branch expects. Type 0 handles the batch export dialog, types 1 and 2 open the
 * link parsed from a ZXing Result from a fragment or an activity, and any other value handles the
 * rating dialog's store button. Objects that do not match the type cause a ClassCastException when
 * clicked.
 */
package app.history

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.RadioButton
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.willy.ratingbar.BaseRatingBar
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.RatingDialog
import app.dialogs.canClickNow
import app.dialogs.requestStoragePermission
import app.dialogs.ResultActions2

class OptionsClickListener(private val first: Any, private val second: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val fragment = first as BatchScanningResultFragment
                val dialog = second as Dialog
                // Both popups are closed before the dialog's radio buttons are read; if neither
                // share nor save is checked, nothing else happens.
                fragment.dialog?.dismiss()
                fragment.searchPopup?.dismiss()
                val shareRadioButton =
                    dialog.findViewById<RadioButton>(R.id.shareRadioBtn)
                if (shareRadioButton.isChecked) {
                    try {
                        fragment.optionsPopup?.dismiss()
                        fragment.searchPopup?.dismiss()
                        // Sharing starts the export on an IO-dispatched coroutine, keeping the
                        // export work off the main thread.
                        CoroutineScope(Dispatchers.IO).launch(block = BatchExportCoroutine(fragment))
                    } catch (e: Exception) {
                        Log.e("TAG", "optionsSubMenu: ${e.message}")
                    }
                } else if (dialog.findViewById<RadioButton>(
                        R.id.saveRadioBtn
                    ).isChecked
                ) {
                    // Saving is throttled by canClickNow and requires storage permission, with
                    // DismissPopupsCallback passed as the permission callback; without a context
                    // nothing is requested.
                    if (canClickNow()) {
                        try {
                            fragment.fragmentContext?.let {
                                requestStoragePermission(it, DismissPopupsCallback(fragment))
                            }
                        } catch (e: Exception) {
                            Log.e("TAG", "onGranted: $e")
                        }
                    }
                }
            }

            1 -> {
                val repeatedFragment = first as ScannedBarcodeInfoFragment
                val result = second as Result
                // ResultParser turns the raw scan into a typed result whose displayResult text is
                // opened as the link; nothing opens when the fragment has no context.
                repeatedFragment.fragmentContext?.let { context -> ResultActions2.ActionHandler.openLink(context, ResultParser.parseResult(result).displayResult) }

            }

            2 -> {
                val scannedActivity = first as UpdatedScannedBarcodeInfoActivity
                val result = second as Result
                ResultActions2.ActionHandler.openLink(scannedActivity, ResultParser.parseResult(result).displayResult)
            }
            else -> {
                // After the store page opens, the dialog is closed, the prompt flag cleared, the
                // stars reset to zero, and rating_bar stored as true.
                val ratingDialog = first as RatingDialog
                val rating = second as BaseRatingBar
                ratingDialog.openStorePage()

                ratingDialog.dismiss()
                AppState.ratingPrompted = false
                rating.rating = 0.0f
                PrefsStore.getInstance(ratingDialog.mContext).putBoolean("rating_bar", true)
            }
        }

    }

}
