/*
 * Routes a click to one of five actions chosen by mode, and casts its two arguments to what that
 * action needs. The actions start a background bookmark sync, save a chosen language filter, run
 * one of two web searches on a scanned Result, or close the rating dialog after opening the store
 * page. Arguments of the wrong type for the mode throw ClassCastException.
 */
package app.listeners

import android.view.View
import app.createqr.adapter.FilterAdapter
import app.history.ScannedBarcodeInfoFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import java.util.Objects
import app.model.FilterItem
import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.willy.ratingbar.BaseRatingBar
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.RatingDialog
import app.dialogs.ResultActions2

class MultiActionClickHandler(
    val filterListener: Any?,
    val qrCodeActivity0: Any?,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val bookmarkSync = BookmarkSyncCoroutine(filterListener as HistoryModel?, qrCodeActivity0 as QrCodeActivity)
                // The sync runs in a new scope on Dispatchers.IO, off the main thread, so run()
                // cannot update views directly.
                CoroutineScope(Dispatchers.IO).launch { bookmarkSync.run() }
            }
            1 -> {
                filterListener as FilterAdapter
                val currentSelect = qrCodeActivity0 as FilterItem

                // The language is saved under selected_lang before the callbacks hear of the
                // choice.
                PrefsStore.getInstance(filterListener.context).putString2("selected_lang", currentSelect.language)
                filterListener.callbacks.onResultReady(currentSelect)
                // This loop changes no state. It only throws NullPointerException if an item other
                // than the selection is null.
                for (item in filterListener.items) {
                    if (currentSelect != item) {
                        Objects.requireNonNull(item)
                    }
                }
            }
            2 -> {
                filterListener as ScannedBarcodeInfoFragment
                val rs = qrCodeActivity0 as Result

                val qs = filterListener.fragmentContext

                if (qs != null) {
                    // The search uses the parsed result's display text and runs only when the
                    // fragment has a context.
                    val searchQuery = ResultParser.parseResult(rs)
                    ResultActions2.searchWeb(qs, searchQuery.displayResult.toString())
                }
            }
            3 -> {
                filterListener as UpdatedScannedBarcodeInfoActivity
                val rs = qrCodeActivity0 as Result
                // Here the activity itself serves as the context for the search.
                ResultActions2.searchWeb(
                    filterListener,
                    ResultParser.parseResult(rs).displayResult
                )
            }
            else -> {
                filterListener as RatingDialog
                val ratingBar = qrCodeActivity0 as BaseRatingBar
                // The store page opens first, then the dialog is dismissed. After that, showRating
                // is cleared, the bar is reset to zero and rating_bar is saved as true.
                filterListener.openStorePage()
                filterListener.dismiss()
                AppState.showRating = false
                ratingBar.setRating(0.0f)
                PrefsStore.getInstance(filterListener.mContext)
                    .putBoolean2("rating_bar", true)
            }
        }
    }
}
