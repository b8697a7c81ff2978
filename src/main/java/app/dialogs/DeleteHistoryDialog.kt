/*
 * Asks the user to confirm clearing the history, reusing the generic delete layout with a
 * history-specific title. The delete button is tinted from a stored color-scheme position rather
 * than a stored color value: the position is mapped to one of twelve color resources. Neither back
 * press nor an outside touch closes the dialog, so the user must choose one of the two buttons.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

@Suppress("DEPRECATION")
class DeleteHistoryDialog(
    var mContext: Context,
    var callbacks: () -> Unit
) : Dialog(mContext) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    var cancelButton: TextView? = null
    var deleteButton: TextView? = null
    var titleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        // This is the same layout as the item-delete dialog, so the view ids looked up below must
        // exist in it.
        setContentView(R.layout.delete_dialog)

        cancelButton = findViewById(R.id.cancel_btn)
        deleteButton = findViewById(R.id.delete_btn)
        val msgTxt: TextView? = findViewById(R.id.itemDeleteTxt)

        titleView = findViewById(R.id.deleteTitle)
        // Replaces whatever title the shared layout carries with the history-delete string.
        titleView?.apply {
       text=mContext.getString(R.string.delete_history)
        }

        // Tinting depends on the title view being found, so if the layout has no deleteTitle the
        // delete button keeps its untinted background.
        if (titleView != null) {
            val prefsStore=PrefsStore.getInstance(mContext)
            // The position is a zero-based index into twelve color resources. For example, a
            // stored 3 takes the 3 branch and tints with R.color.color4. Any value outside 0..11
            // falls to else and leaves the background unchanged.
            val colorPosition=prefsStore.getInt("selected_color_scheme_position")
            when(colorPosition){
                // MULTIPLY multiplies each channel of the background by the resource color, so
                // white areas become exactly that color and darker areas stay darker.
                0->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color1
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                1->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color2
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                2->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color3
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                3->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color4
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                4->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color5
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                5->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color6
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                6->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color7
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                7->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color8
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                8->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color9
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                9->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color10
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                10->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color11
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                11->deleteButton?.background?.setColorFilter(
                    ContextCompat.getColor(
                        getContext(),
                        R.color.color12
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                else->{}
            }
        }

        mContext.applyButtonTheme(cancelButton)

        // The !! throws a NullPointerException if the layout has no cancel_btn. Cancelling only
        // dismisses the dialog and never runs callbacks.
        cancelButton!!.setOnClickListener {
            dismiss()
        }

        // Delete only runs callbacks and does not dismiss, so the dialog stays shown unless the
        // lambda closes it.
        deleteButton!!.setOnClickListener {
            callbacks.invoke()
        }
    }
}
