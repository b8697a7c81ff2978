/*
 * One class acts as five different callbacks: a rating-dialog cancel hook, an activity-result
 * handler, a QR content source, a rating-bar listener and an RxJava consumer. Each method casts
 * the constructor's target to the one host type it expects. A method is only valid when target has
 * its matching type, and any other target makes the cast throw ClassCastException. No state is
 * kept beyond target itself.
 */
package app.listeners

import android.graphics.PorterDuff
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import app.history.OptionsClickListener
import app.history.ResultClickListener4
import app.history.ScannedBarcodeInfoFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import androidx.core.content.ContextCompat
import io.reactivex.functions.Consumer
import app.dialogs.ActiveDialogHolder
import com.willy.ratingbar.BaseRatingBar
import qrstyle.QrData
import app.dialogs.RatingDialog
import app.dialogs.RatingDialog2

class MultiCallback(private val target: Any) :
    QrData,
    Consumer<Any?>,
    ActivityResultCallback<ActivityResult>,
    BaseRatingBar.OnRatingChangeListener,
    ActiveDialogHolder.OnCancelListener
{

    // Removes each pending star reveal runnable from its handler. A pair is skipped when either
    // the handler or its runnable is null.
    override fun onCancel() {
        val s = target as RatingDialog2

        // Cancel all pending callbacks
        s.stepHandler1?.let { s.starRevealStep1?.let { r -> it.removeCallbacks(r) } }
        s.stepHandler2?.let { s.starRevealStep2?.let { r -> it.removeCallbacks(r) } }
        s.stepHandler3?.let { s.starRevealStep3?.let { r -> it.removeCallbacks(r) } }
        s.stepHandler4?.let { s.starRevealStep4?.let { r -> it.removeCallbacks(r) } }
        s.stepHandler5?.let { s.starRevealStep5?.let { r -> it.removeCallbacks(r) } }
        s.stepHandler6?.let { s.starRevealStep6?.let { r -> it.removeCallbacks(r) } }
    }

    // On RESULT_OK it asks the fragment's host activity to go back. Any other result code does
    // nothing, and a null mainActivity is skipped.
    override fun onActivityResult(result: ActivityResult) {
        val f = target as ScannedBarcodeInfoFragment
        if (result.resultCode == AppCompatActivity.RESULT_OK) {
            f.mainActivity?.onBackPressed()
        }
    }

    // Returns the activity's current qrContent. The !! throws NullPointerException if qrContent is
    // still null when encoding is requested.
    override fun encode(): String {
        val a = target as AdvanceQrActivity
        return a.qrContent!!
    }

    // Sets up the rate button by score band. For example, 3.5 gives the feedback label with
    // ResultClickListener4, 4 or 5 gives rate-us with OptionsClickListener, and 0 leaves the
    // button disabled and greyed.
    override fun onRatingChange(ratingBar: BaseRatingBar, rating: Float) {
        val d = target as RatingDialog

        when {
            // Both bounds are exclusive, so exactly 0 falls to the else branch and exactly 4 falls
            // to the next one.
            rating < 4.0f && rating > 0.0f -> {
                d.rateUsButton?.text = d.mContext.getString(R.string.feedback)
                d.applyColorScheme()
                d.rateUsButton?.let { button ->
                    button.isEnabled = true
                    button.isClickable = true
                }
                d.rateUsButton?.setOnClickListener(
                    ResultClickListener4(
                        d, ratingBar, 2
                    )
                )
            }

            rating >= 4f -> {
                d.rateUsButton?.text = d.mContext.getString(R.string.rate_us)
                d.applyColorScheme()
                d.rateUsButton?.let { button ->
                    button.isEnabled = true
                    button.isClickable = true
                }
                d.rateUsButton?.setOnClickListener(
                    OptionsClickListener(
                        d, ratingBar, 3
                    )
                )
            }

            else -> {
                // Reached for a rating of 0 or less. MULTIPLY darkens the existing background with
                // the foreground color rather than replacing it.
                d.rateUsButton?.let { button ->
                    button.isClickable = false
                    button.isEnabled = false
                    button.background?.setColorFilter(
                        ContextCompat.getColor(d.getContext(), R.color.text_foreground_color),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
                d.rateUsButton?.text = d.mContext.getString(R.string.rate_us)
                // A listener is still attached here, but it receives no clicks while the button is
                // disabled.
                d.rateUsButton?.setOnClickListener(
                    MultiActionClickHandler(
                        d, ratingBar, 4
                    )
                )
            }
        }
    }

    // Logs the emitted value as a nullable Boolean at error level, tagged with the activity's
    // generateTitle. A non-Boolean value makes the cast throw.
    override fun accept(value: Any?) {
        val activity = target as GenerateResultActivity

        val success: Boolean? = value as Boolean?

        Log.e(activity.generateTitle, "Data Updated: $success")
    }
}
