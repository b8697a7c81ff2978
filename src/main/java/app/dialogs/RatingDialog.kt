/*
 * A themed rating dialog that plays a timed star animation when it opens, tints its controls from
 * a stored color-scheme position and can open the app's store listing. onCreate builds the views
 * and then queues six delayed runnables on separate Handlers, 180 ms apart: one ActionRunnable and
 * five StarStepRunnables that step the ScaleRatingBar to 2, 3, 4, 5 and then 0 stars. It also
 * writes shared state to AppState and ActiveDialogHolder and attaches click, key, rating, show,
 * dismiss and cancel listeners that each receive this dialog. The view fields stay null until
 * onCreate runs, so applyColorScheme has an effect only after that.
 */
package app.dialogs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listeners.MultiCallback
import app.listeners.ResultCallbacks
import app.listeners.ViewClickDispatcher
import app.qrscan.presenter.PermissionCallback

import app.runnable.ActionRunnable
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.willy.ratingbar.ScaleRatingBar

/**
 * mContext is the Context handed to the Dialog constructor together with the CustomRatingDialog
 * theme. The inherited context used in some calls below is the Dialog's own and may be a
 * theme-wrapped version of it. callback is read by RatingShowListener when the dialog is shown.
 */
class RatingDialog(var mContext: Context, var callback: PermissionCallback) :
    Dialog(mContext, R.style.CustomRatingDialog) {
    companion object {
        const val initialValue: Int = 0
    }

    /**
     * These view references are filled by findViewById in onCreate. Every use goes through ?., so
     * calls made before onCreate do nothing.
     */
    var exitButton: TextView? = null
    var bestLabel: TextView? = null
    var arrowView: ImageView? =
        null
    var rateUsButton: TextView? = null
    var ratingBar: ScaleRatingBar? = null
    var step1Task: ActionRunnable? = null
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * construction must happen on a thread that has a Looper, normally the main thread. Each
     * animation step gets its own Handler.
     */
    var handler1: Handler? = Handler()
    var step2Task: StarStepRunnable? = null
    var handler2: Handler? = Handler()
    var step3Task: StarStepRunnable? = null
    var handler3: Handler? = Handler()
    var step4Task: StarStepRunnable? = null
    var handler4: Handler? = Handler()
    var step5Task: StarStepRunnable? = null
    var handler5: Handler? = Handler()
    var step6Task: StarStepRunnable? = null
    var handler6: Handler? = Handler()

    /**
     * Maps the saved position 0 to 11 onto color1 to color12 and applies that color to three
     * views. MULTIPLY on the rate button's background tints it while keeping its shading, SRC_IN
     * on the arrow recolors its pixels while keeping their alpha, and the label's text takes the
     * plain color. For example, position 4 selects R.color.color5. A position outside 0 to 11
     * leaves all three views unchanged.
     */
    fun applyColorScheme() {
        when (PrefsStore.getInstance(mContext).getInt("selected_color_scheme_position")) {
            0 -> {
                this.rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color1), PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color1
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color1),
                    PorterDuff.Mode.SRC_IN
                )
            }

            1 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color2),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color2
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color2),
                    PorterDuff.Mode.SRC_IN
                )
            }

            2 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color3),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color3
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color3),
                    PorterDuff.Mode.SRC_IN
                )
            }

            3 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color4),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color4
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color4),
                    PorterDuff.Mode.SRC_IN
                )
            }

            4 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color5),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color5
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color5),
                    PorterDuff.Mode.SRC_IN
                )
            }

            5 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color6),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color6
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color6),
                    PorterDuff.Mode.SRC_IN
                )
            }

            6 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color7),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color7
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color7),
                    PorterDuff.Mode.SRC_IN
                )
            }

            7 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color8),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color8
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color8),
                    PorterDuff.Mode.SRC_IN
                )
            }

            8 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color9),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color9
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color9),
                    PorterDuff.Mode.SRC_IN
                )
            }

            9 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color10),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color10
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color10),
                    PorterDuff.Mode.SRC_IN
                )
            }

            10 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color11),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color11
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color11),
                    PorterDuff.Mode.SRC_IN
                )
            }

            11 -> {
                rateUsButton?.background?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color12),
                    PorterDuff.Mode.MULTIPLY
                )
                bestLabel?.setTextColor(
                    ContextCompat.getColor(
                        this.mContext,
                        R.color.color12
                    )
                )
                arrowView?.setColorFilter(
                    ContextCompat.getColor(context, R.color.color12),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    fun openStorePage() {
        val appPackage = context.packageName
        try {
            context.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("market://details?id=$appPackage")
                )
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                )
            )
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The value 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
        // setContentView, so this call has to stay above it.
        requestWindowFeature(1)
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCanceledOnTouchOutside(true)
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.exit_rating_dialog)
        exitButton = findViewById<TextView>(R.id.exit_btn)
        bestLabel = findViewById<TextView>(R.id.tv_the_best_we_can_get)
        arrowView = findViewById<ImageView>(R.id.iv_arrow_rating)
        rateUsButton = findViewById<TextView>(R.id.rate_us_btn)
        ratingBar = findViewById(R.id.simpleRatingBar)
        // The !! throws NullPointerException if either star drawable cannot be loaded. Both calls
        // are skipped if the rating bar was not found.
        this.ratingBar?.setFilledDrawable(mContext.getDrawable(R.drawable.rating_fill_star)!!)
        this.ratingBar?.setEmptyDrawable(mContext.getDrawable(R.drawable.rating_empty_star)!!)
        // Animation schedule, with each step 180 ms after the previous one: the ActionRunnable
        // runs at 180 ms, then the bar's stars go to 2 at 360, 3 at 540, 4 at 720 and 5 at 900,
        // and back to 0 at 1080. Each StarStepRunnable receives ratingBar as it is at this point.
        step1Task = ActionRunnable(this, 5)
        step1Task?.let { handler1?.postDelayed(it, 180) }
        step2Task = StarStepRunnable(ratingBar, 2f)
        step2Task?.let {
            handler2?.postDelayed(step2Task!!, 360)
        }
        step3Task = StarStepRunnable(ratingBar, 3f)
        step3Task?.let { handler3?.postDelayed(step3Task!!, 540) }
        step4Task = StarStepRunnable(ratingBar, 4f)
        step4Task?.let { handler4?.postDelayed(step4Task!!, 720) }
        step5Task = (StarStepRunnable(ratingBar, 5f))
        step5Task?.let { handler5?.postDelayed(step5Task!!, 900) }
        step6Task = (StarStepRunnable(ratingBar, 0f))
        step6Task?.let { handler6?.postDelayed(step6Task!!, 1080) }
        AppState.dialogState = 3
        exitButton?.setOnClickListener(ViewClickDispatcher(this, 6))
        this.setOnKeyListener(BackKeyListener(this, 0))
        ratingBar?.let {
            // The rating listener is attached only when the bar was found, and rating changes go
            // to a MultiCallback that holds this dialog.
            it.setOnRatingChangeListener(MultiCallback(this))
        }
        // Stores a ResultCallbacks wrapping this dialog in the shared ActiveDialogHolder, so a
        // reference to this dialog outlives onCreate.
        ActiveDialogHolder.dialog = ResultCallbacks(this)
        // On show, RatingShowListener sets AppState.ratingDialogShown and calls
        // callback.onRationaleShown.
        setOnShowListener(RatingShowListener(this))
        setOnDismissListener(DialogDismissListener(this))
        setOnCancelListener(DialogCancelListener(this))
    }
}
