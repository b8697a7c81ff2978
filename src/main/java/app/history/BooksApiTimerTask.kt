/*
 * Waits for the fragment to have a context, then moves to the main thread and subscribes to the
 * book results LiveData. Each result either reports failure through postExecute(false) or fills
 * the result stub with the first item's thumbnail and title. After that it stores the response in
 * bookModel and reports true. All state is read from and written to the shared
 * ScannedBarcodeInfoFragment: mContext, booksApiViewModel, isStopped, the stubs and bookModel.
 */
package app.history

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.dialogs.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import java.util.TimerTask

/**
 * Once the fragment has a context, runs BooksApiUiCallback on the main thread. postExecute learns
 * whether a book result was shown.
 */
class BooksApiTimerTask(
    private val selected:  ScannedBarcodeInfoFragment,
    private val postExecute: (Boolean) -> Unit
) : TimerTask() {

    override fun run() {
        // run executes on the Timer thread. With no context it returns without ever calling
        // postExecute.
        val activity: Context = selected.mContext ?: return
        // Views must be touched, and LiveData.observe called, on the main thread, so the work is
        // posted to the main looper.
        Handler(Looper.getMainLooper()).post { BooksApiUiCallback(selected, postExecute).invoke(activity) }
    }

    private class BooksApiUiCallback(
        private val selected: ScannedBarcodeInfoFragment,
        private val postExecute: (Boolean) -> Unit
    ) : (Context) -> Unit {

        override fun invoke(context: Context) {
            // If the view model or its bookResults is null, nothing is observed and postExecute is
            // never called.
            val foodModelLiveData = selected.booksApiViewModel?.bookResults ?: return
            // The fragment is the lifecycle owner, so delivery stops when it is destroyed. Each
            // run adds one more observer.
            foodModelLiveData.observe(
                selected,
                Observer {
                    // A null response, an empty items list or a stopped fragment all report false.
                    // For example, items = [] gives postExecute(false).
                    if (it?.items.isNullOrEmpty() || selected.isStopped) {
                        postExecute.invoke(false)
                    } else {
                        // Only the result stub stays visible; the loading, content and empty stubs
                        // are hidden.
                        selected.loadingStub?.visibility = View.GONE
                        selected.contentView?.visibility = View.GONE
                        selected.emptyStub?.visibility = View.GONE
                        selected.resultStub?.visibility = View.VISIBLE

                        // Only the first item is used, for the thumbnail here and for the title
                        // below.
                        val img_link =
                            it?.items?.get(0)?.volumeInfo?.imageLinks?.thumbnail
                        // Without a thumbnail link, the spinner is hidden and the not-found image
                        // is shown with 12dp padding.
                        if (img_link != null) {
                            // mContext!! throws if the context was cleared between run and this
                            // emission.
                            Glide.with(selected.mContext!!)
                                .load(img_link)
                                .listener(ImageLoadListener(selected))
                                .into(selected.findCachedViewById(R.id.isbn_item_img) as AppCompatImageView)
                        } else {
                            (selected.findCachedViewById(R.id.isbn_item_progress) as ProgressBar?)?.visibility = View.GONE
                            (selected.findCachedViewById(R.id.isbn_item_img) as AppCompatImageView?)?.setPadding(dpToPx(12),dpToPx(12),dpToPx(12),dpToPx(12))
                            (selected.findCachedViewById(R.id.isbn_item_img) as AppCompatImageView?)?.setImageResource(R.drawable.ic_image_not_found)
                        }
                        // A null title falls back to the no_item_found string.
                        val positionOfMakers = it?.items?.get(0)?.volumeInfo?.title
                        // The cast is non-null, so a missing title view throws here.
                        if (positionOfMakers != null) (selected.findCachedViewById(R.id.isbn_title_name) as AppCompatTextView).text =  positionOfMakers
                        else (selected.findCachedViewById(R.id.isbn_title_name) as AppCompatTextView).text = selected.getString(R.string.no_item_found)
                        val book_author_name =
                            it?.items?.get(0)?.volumeInfo?.authors
                        if (book_author_name != null && book_author_name.firstOrNull() != null) {
                            // the author name is read but not shown
                        }

                        // bookModel is set before postExecute(true), so the callback can already
                        // read the response.
                        selected.bookModel = it
                        postExecute.invoke(true)
                    }
                    // Logs every emission, from both branches, together with the fragment's
                    // foodResponse.
                    Log.e(
                        "TAG",
                        "responseBookMain: $it \nresponseFood:${selected.foodResponse}"
                    )
                })
        }

    }

    // The book thumbnail's load: the spinner goes either way, a failed load keeps a padded image
    private class ImageLoadListener(private val selected: ScannedBarcodeInfoFragment) : RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            (selected.findCachedViewById(R.id.isbn_item_progress) as ProgressBar?)?.visibility = View.GONE
            // Returning false lets Glide go on and put the drawable into the image view.
            return false
        }

        override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            (selected.findCachedViewById(R.id.isbn_item_progress) as ProgressBar?)?.visibility = View.GONE
            (selected.findCachedViewById(R.id.isbn_item_img) as AppCompatImageView?)?.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            // Returning false leaves the failure to Glide's normal error handling for the target.
            return false
        }
    }
}
