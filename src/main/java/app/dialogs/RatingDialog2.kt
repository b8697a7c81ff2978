/*
 * Shows a rating dialog whose star bar is animated by six delayed steps, posted in onCreate at 180
 * ms intervals with values 1 to 5 and finally 0. onCreate also wires the back button, the rate
 * button and the rating bar to listener classes, exposes the dialog through ActiveDialogHolder and
 * logs a show event. openStoreListing opens the store page, dismisses the dialog, resets the bar
 * and writes a flag to PrefsStore. applyColorScheme tints the rate button from a stored index, and
 * it has an effect only after onCreate has assigned rateUsButton.
 */
package app.dialogs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.listeners.ActionClickListener3
import app.listeners.MultiCallback
import app.listeners.ViewClickDispatcher
import app.qrscan.presenter.PermissionCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.willy.ratingbar.ScaleRatingBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat


class RatingDialog2(mContext: Context, var onCompleted: (() -> Unit)?, callback: app.qrscan.presenter.PermissionCallback, showCancelButton: Boolean?) : Dialog(mContext, R.style.CustomRatingDialog) {
    /**
     * The view fields stay null until onCreate runs findViewById, so the safe calls on them do
     * nothing before then.
     */
    var rateUsButton: TextView? = null
    var backButton: TextView? = null
    var starParticle: ImageView? = null
    var ratingBar: ScaleRatingBar? = null
    var ratingCallback: PermissionCallback = callback
    var starRevealStep1: StarStepRunnable? = null
    var starRevealStep2: StarStepRunnable? = null
    var starRevealStep3: StarStepRunnable? = null
    var starRevealStep4: StarStepRunnable? = null
    var starRevealStep5: StarStepRunnable? = null
    var starRevealStep6: StarStepRunnable? = null
    /**
     * Only whether this is null matters: any non-null value, false included, changes the back
     * button text to the cancel string.
     */
    var showCancelButton: Boolean? = showCancelButton
    /**
     * Constructor context, used for resources, preferences, starting the store activity and
     * logging.
     */
    private var context: Context = mContext

    // Handler for controlling the animation timing
    var stepHandler1: Handler? = Handler()
    /**
     * A no-arg Handler binds to the Looper of the thread that constructs the dialog, so the dialog
     * must be built on a thread that has one, normally the main thread; all six handlers post onto
     * that same queue.
     */
    var stepHandler2: Handler? = Handler()
    var stepHandler3: Handler? = Handler()
    var stepHandler4: Handler? = Handler()
    var stepHandler5: Handler? = Handler()
    var stepHandler6: Handler? = Handler()

    companion object {
        // Rating written back to the bar after the user has been sent to the store.
        const val NO_VALUE = 0
    }

    /**
     * The market: URI is tried first, and the https page is used only when no activity can handle
     * it. An ActivityNotFoundException from the fallback is not caught.
     */
    fun openStoreListing() {
        val packageName = context.packageName
        try {
            // Try to open the app in Google Play Store
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: ActivityNotFoundException) {
            // If Google Play Store is not installed, open the app in a web browser
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
        }
        // Dismissal happens only after one of the store activities has been started.
        dismiss()
        // Reset the rating to 0, since the user is directed to Play Store.
        ratingBar?.rating = NO_VALUE.toFloat()
        // Save a flag in SharedPreferences to indicate that a rating is submitted
        val sharedPrefs = PrefsStore.getInstance(context)
        sharedPrefs.putBoolean2("rating_bar", true)
    }

    /**
     * Maps the stored position to a color: 0 gives color1 and so on up to 11, which gives color12;
     * for example, position 3 tints with color4. Any other value leaves the background untouched.
     * MULTIPLY mode multiplies the drawable's pixels by the color instead of replacing them.
     */
    fun applyColorScheme() {
        if (rateUsButton != null) {
            val sharedPrefs = PrefsStore.getInstance(context)
            val selectedColorSchemePosition = sharedPrefs.getInt("selected_color_scheme_position")

            when (selectedColorSchemePosition) {
                0 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color1), PorterDuff.Mode.MULTIPLY)
                1 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color2), PorterDuff.Mode.MULTIPLY)
                2 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color3), PorterDuff.Mode.MULTIPLY)
                3 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color4), PorterDuff.Mode.MULTIPLY)
                4 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color5), PorterDuff.Mode.MULTIPLY)
                5 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color6), PorterDuff.Mode.MULTIPLY)
                6 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color7), PorterDuff.Mode.MULTIPLY)
                7 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color8), PorterDuff.Mode.MULTIPLY)
                8 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color9), PorterDuff.Mode.MULTIPLY)
                9 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color10), PorterDuff.Mode.MULTIPLY)
                10 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color11), PorterDuff.Mode.MULTIPLY)
                11 -> rateUsButton?.background?.setColorFilter(ContextCompat.getColor(context, R.color.color12), PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView, otherwise Android throws, so
        // the NO_TITLE request comes first.
        super.onCreate(savedInstanceState)
        // Hide the default title bar of the dialog
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Set the background of the dialog to a transparent color
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A back press cancels the dialog, which reaches the CancelListener set below.
        setCancelable(true)
        setContentView(R.layout.updated_rating_dialog)

        // Get the preferences store
        val sharedPrefs = PrefsStore.getInstance(context)
        // Load the selected color scheme from SharedPreferences
        sharedPrefs.getInt("selected_color_scheme")

        rateUsButton = findViewById(R.id.rate_us_btn_update)
        backButton = findViewById(R.id.btn_back)
        starParticle = findViewById(R.id.starParticle)
        ratingBar = findViewById(R.id.simpleRatingBar)
        // The !! throws if either star drawable cannot be resolved.
        ratingBar?.setFilledDrawable(AppCompatResources.getDrawable(context, R.drawable.rating_fill_star)!!)
        ratingBar?.setEmptyDrawable(AppCompatResources.getDrawable(context, R.drawable.rating_empty_star)!!)

        if (showCancelButton != null) backButton?.text = context.getString(R.string.cancel)

        // Initialize the runnable objects for controlling the animation timing
        starRevealStep1 = StarStepRunnable(ratingBar, 1f)
        // Steps run 180, 360, 540, 720 and 900 ms after onCreate and pass the values 1 to 5 in
        // turn to StarStepRunnable along with the bar.
        stepHandler1?.postDelayed(starRevealStep1!!, 180)

        starRevealStep2 = StarStepRunnable(ratingBar, 2f)
        stepHandler2?.postDelayed(starRevealStep2!!, 360)

        starRevealStep3 = StarStepRunnable(ratingBar, 3f)
        stepHandler3?.postDelayed(starRevealStep3!!, 540)

        starRevealStep4 = StarStepRunnable(ratingBar, 4f)
        stepHandler4?.postDelayed(starRevealStep4!!, 720)

        starRevealStep5 = StarStepRunnable(ratingBar, 5f)
        stepHandler5?.postDelayed(starRevealStep5!!, 900)

        starRevealStep6 = StarStepRunnable(ratingBar, 0f)
        // The last step, at 1080 ms, passes 0, so the sequence ends on an empty value.
        stepHandler6?.postDelayed(starRevealStep6!!, 1080)

        // Set a click listener for the back button
        backButton?.setOnClickListener(ViewClickDispatcher(this, 10))

        // Set a click listener for the "Rate Us" button
        rateUsButton?.setOnClickListener(ActionClickListener3(this, 9))

        // Set a rating change listener for the rating bar to handle user's rating selection
        ratingBar?.setOnRatingChangeListener(ResultRatingListener(this))

        // Exposes this dialog through ActiveDialogHolder, wrapped in a MultiCallback.
        ActiveDialogHolder.dialog = MultiCallback(this)

        // The show and cancel listeners are shared singleton instances, not per-dialog objects.
        setOnShowListener(ShowListener.INSTANCE)

        setOnCancelListener(CancelListener.INSTANCE)

        // The third argument comes from isVersionUnchangedAndEnabled for this context.
        AnalyticsLogger.logEvent(context, "scan_rslt_rating_dlg_show", isVersionUnchangedAndEnabled(context))
    }
}
