/*
 * Takes a books API response and, when it has at least one item and the activity's request was not
 * cancelled, switches the activity to its result view. It then fills the thumbnail and title from
 * the first item's volume info. The outcome goes to callback: false when there are no items or the
 * request was cancelled, and true once the model is stored on the activity. The handler is itself
 * a function of (BooksApiModel?) -> Unit, so it can be passed directly as a response callback.
 */
package app.history

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel.BooksApiModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.bumptech.glide.Glide
import app.dialogs.dpToPx

class BooksResponseHandler(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val callback: (Boolean) -> Unit
) : (BooksApiModel?) -> Unit {

    override fun invoke(model: BooksApiModel?) {
        val items = model?.items
        // A null model, a null item list and an empty list all end here with false, before any
        // view is changed.
        if (items.isNullOrEmpty()) {
            callback(false)
            return
        }

        // Returns before the stubs are touched, so a cancelled request leaves the current
        // visibility as it is.
        if (activity.isRequestCancelled) {
            callback(false)
            return
        }

        // Of the four state views, only the result stub is left visible.
        activity.loadingStub?.visibility = View.GONE
        activity.emptyView?.visibility = View.GONE
        activity.errorStub?.visibility = View.GONE
        activity.resultStub?.visibility = View.VISIBLE

        val book = items[0]?.volumeInfo
        val thumbnailView = activity.findViewById<AppCompatImageView>(R.id.isbn_item_img)

        book?.imageLinks?.thumbnail?.let { thumbnail ->
            Glide.with(activity)
                .load(thumbnail)
                .listener(ProductImageLoadCallback(activity))
                .into(thumbnailView)
        } ?: run {
            // With no thumbnail URL, Glide never runs, so the progress bar is hidden here and the
            // placeholder image gets 12 dp of padding on every side.
            val loadingBar = activity.findViewById<ProgressBar>(R.id.isbn_item_progress)
            loadingBar?.visibility = View.GONE
            thumbnailView?.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
        }

        book?.title?.let {
            activity.findViewById<AppCompatTextView>(R.id.isbn_title_name).text = it
        } ?: run {
            activity.findViewById<AppCompatTextView>(R.id.isbn_title_name).text =
                activity.getString(R.string.no_item_found)
        }

        book?.authors?.firstOrNull()?.let {
            // The first author is read but not displayed
        }

        // Stored only on this success path, after the views are filled.
        activity.bookModel = model
        callback(true)
    }
}
