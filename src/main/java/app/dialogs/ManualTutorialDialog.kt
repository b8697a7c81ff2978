/*
 * Shows a cancelable tutorial in which a hand image moves in an endless loop, with a done button
 * that closes the dialog. Simply creating the dialog records in PrefsStore that the manual
 * tutorial was viewed. The done button is tinted with the stored color scheme.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

@Suppress("DEPRECATION")
class ManualTutorialDialog(var mContext: Context) : Dialog(mContext) {

    companion object{
        const val DEFAULT_FLAG = 0
    }

    var handImage: ImageView?=null
    var doneButton: AppCompatTextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window!! throws if the dialog has no window. The feature request must come before
        // setContentView.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setCancelable(true)
        setContentView(R.layout.layout_manual_tutorial)

        handImage = findViewById(R.id.iv_hand)
        doneButton = findViewById(R.id.done_btn)


        val prefsStore=PrefsStore.getInstance(mContext)
        // The flag is written on every onCreate, so it is set even if the user backs out at once.
        prefsStore.putBoolean2("MANUAL_TUTORIAL_VIEWED", true)

        val selectedColor = prefsStore.getInt("selected_color_scheme")

        // SRC_IN fills the done button's background entirely with the stored color, keeping only
        // the drawable's alpha.
        doneButton?.background?.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)

        val topToBot = AnimationUtils.loadAnimation(mContext, R.anim.move_up)


        handImage?.startAnimation(topToBot)

        // Restart the hand animation whenever it ends so it keeps looping
        topToBot.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // reset() rewinds the finished animation, so starting it again replays it from the
                // beginning instead of holding its end state.
                topToBot.reset();
                handImage?.startAnimation(topToBot);
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        doneButton?.setOnClickListener {
            dismiss()
        }
    }


}
