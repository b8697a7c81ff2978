package app.dialogs

import com.willy.ratingbar.ScaleRatingBar

/**
 * One step of the rating dialogs' opening animation: the stars fill one by one (1 to 5) and the
 * last step clears them, so the user picks the rating.
 */
class StarStepRunnable(private val ratingBar: ScaleRatingBar?, private val rating: Float) : Runnable {
    override fun run() {
        ratingBar?.rating = rating
    }
}
