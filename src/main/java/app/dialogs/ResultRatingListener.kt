package app.dialogs

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.willy.ratingbar.BaseRatingBar

/**
 * RatingDialog2's stars: 4 or 5 stars label the button "Rate us" (store listing), 1 to 3 "Feedback";
 * with no star the button is off. ActionClickListener3 acts on the label.
 */
class ResultRatingListener(private val dialog: RatingDialog2) : BaseRatingBar.OnRatingChangeListener {
    override fun onRatingChange(ratingBar: BaseRatingBar, rating: Float) {
        dialog.rateUsButton?.text = dialog.getContext().getString(if (rating >= 4f || rating == 0f) R.string.rate_us else R.string.feedback)
        dialog.rateUsButton?.isEnabled = rating > 0f
        dialog.applyColorScheme()
    }
}
