/*
 * Shows details of the first book in a books API response in a dialog: it loads the thumbnail with
 * Glide and fills in the title, first author, first identifier, language, publisher, published
 * date and print type. Any field whose value is missing anywhere along the chain falls back to the
 * no_item_found string. Window features are set before setContentView, and a tap outside, the back
 * key or the close icon dismisses the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel.BooksApiModel
import com.bumptech.glide.Glide
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled

class BookDetailsDialog(mContext: Context, model: BooksApiModel) : Dialog(mContext) {

    @JvmField
    var context: Context = mContext
    var bookModel: BooksApiModel = model

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // requestFeature must run before setContentView adds content, or Android throws, so the
        // window is set up first.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the layout's drawn views visible instead of
        // the default dialog background.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        setContentView(R.layout.isbn_books_details_dialog)

        AnalyticsLogger.logEvent(context, "show_book_details_dlg", context.isVersionUnchangedAndEnabled())


        // The elvis branch runs when volumeInfo is null or when there is no thumbnail, because the
        // inner let then yields null. When a thumbnail exists, Glide loads it asynchronously and
        // the listener receives this dialog.
        bookModel.items?.get(0)?.volumeInfo?.let {
            it.imageLinks?.thumbnail?.let { it2 ->
                Glide.with(context)
                    .load(it2)
                    .listener(DrawableLoadListener(this))
                    .into(findViewById<AppCompatImageView>(R.id.isbn_img))
            }
        } ?: run {
            // Hide the progress bar when there is no thumbnail to load
            findViewById<ProgressBar>(R.id.isbn_progress).visibility = View.GONE
        }

        // Each block below follows one pattern: the let sets the text and returns a non-null Unit,
        // so the run fallback fires only when a link in the chain is null, and no_item_found is
        // shown.
        bookModel.items?.get(0)?.volumeInfo?.title?.let {
            findViewById<AppCompatTextView>(R.id.isbn_title_txt).text = it
        } ?: run {
            findViewById<AppCompatTextView>(R.id.isbn_title_txt).text = context.getString(R.string.no_item_found)
        }
        // Only the first author is shown; for example, authors [A, B] displays A.
        bookModel.items?.get(0)?.volumeInfo?.authors?.get(0)?.let {
            findViewById<AppCompatTextView>(R.id.author_code_txt).text = it
        } ?: run {
            findViewById<AppCompatTextView>(R.id.author_code_txt).text = context.getString(R.string.no_item_found)
        }
        // Only the first industry identifier is used; the second read of the chain returns the
        // same value as it.
        bookModel.items?.get(0)?.volumeInfo?.industryIdentifiers?.get(0)?.identifier?.let {
            findViewById<AppCompatTextView>(R.id.code_txt).text = 
                bookModel.items?.get(0)?.volumeInfo?.industryIdentifiers?.get(0)?.identifier
        } ?: run {
            findViewById<AppCompatTextView>(R.id.code_txt).text = context.getString(R.string.no_item_found)
        }
        bookModel.items?.get(0)?.volumeInfo?.language?.let {
            findViewById<AppCompatTextView>(R.id.language_code_txt).text = 
                bookModel.items?.get(0)?.volumeInfo?.language
        } ?: run {
            findViewById<AppCompatTextView>(R.id.language_code_txt).text = context.getString(R.string.no_item_found)
        }
        bookModel.items?.get(0)?.volumeInfo?.publisher?.let {
            findViewById<AppCompatTextView>(R.id.publisher_code_txt).text = 
                bookModel.items?.get(0)?.volumeInfo?.publisher
        } ?: run {
            findViewById<AppCompatTextView>(R.id.publisher_code_txt).text = context.getString(R.string.no_item_found)
        }
        bookModel.items?.get(0)?.volumeInfo?.publishedDate?.let {
            findViewById<AppCompatTextView>(R.id.published_date_code_txt).text = 
                bookModel.items?.get(0)?.volumeInfo?.publishedDate
        } ?: run {
            findViewById<AppCompatTextView>(R.id.published_date_code_txt).text = context.getString(R.string.no_item_found)
        }
        bookModel.items?.get(0)?.volumeInfo?.printType?.let {
            findViewById<AppCompatTextView>(R.id.type_code_txt).text = 
                bookModel.items?.get(0)?.volumeInfo?.printType
        } ?: run {
            findViewById<AppCompatTextView>(R.id.type_code_txt).text = context.getString(R.string.no_item_found)
        }

        // The close icon only dismisses; nothing is saved or returned.
        findViewById<AppCompatImageView>(R.id.isbn_cancel_btn).setOnClickListener{ dismiss() }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
