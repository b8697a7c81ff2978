/*
 * One click listener serves three screens, chosen by kind. Kinds 0 and 1 parse a ZXing Result
 * payload and open its display text through ActionHandler, from a fragment or an activity. Every
 * other kind closes a RatingDialog. The owner and payload casts must match the kind, or the click
 * throws ClassCastException.
 */
package app.history

import android.view.View
import app.dialogs.ResultActions2.ActionHandler
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.RatingDialog
import com.willy.ratingbar.BaseRatingBar
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser

class ResultClickListener4(
    private val owner: Any,
    private val payload: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {


            0 -> {
                val fragment = owner as ScannedBarcodeInfoFragment
                val rawResult = payload as Result

                val context = fragment.mContext
                // Without a context the click does nothing.
                if (context != null) {

                    ActionHandler.openResult(
                        context,
                        ResultParser.parseResult(rawResult).displayResult
                    )
                }
            }



            1 -> {
                val activity = owner as UpdatedScannedBarcodeInfoActivity
                val rawResult = payload as Result



                ActionHandler.openResult(
                    activity,
                    ResultParser.parseResult(rawResult).displayResult
                )
            }



            else -> {
                val holder = owner as RatingDialog
                val ratingBar = payload as BaseRatingBar

                // After the callback runs and the dialog closes, the rating prompt is turned off
                // in AppState, the bar is reset to zero and the rating_bar preference is stored as
                // true.
                holder.callback.onPermissionGranted()

                holder.dismiss()

                AppState.showRating = false
                ratingBar.setRating(0f)

                PrefsStore.getInstance(holder.mContext).putBoolean("rating_bar", true)
            }
        }
    }
}
