/*
 * Shows a confirmation dialog with cancel and delete buttons and reports the user's choice to a
 * DialogActionListener. Before wiring the buttons, it tints the delete button from the stored
 * color scheme. Cancel dismisses the dialog first and then calls onCancelClick. Delete only calls
 * onPositiveClick, so the dialog stays open until that listener closes it.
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
import app.qrscan.presenter.DialogActionListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

@Suppress("DEPRECATION")
class DeleteDialog(
    var mContext: Context,
    var callback: DialogActionListener
) : Dialog(mContext) {



    companion object{
        const val DEFAULT_FLAG = 0
    }

    var cancelButton :TextView? = null
    var deleteButton :TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, because the window throws once content
        // has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With setCancelable(false), back presses and outside touches do nothing, so only the
        // button handlers can close the dialog.
        setCancelable(false)
        setContentView(R.layout.delete_dialog)

        cancelButton = findViewById(R.id.cancel_btn)
        deleteButton = findViewById(R.id.delete_btn)

        val sharedInstance = PrefsStore.getInstance(mContext)
        val selectedColor = sharedInstance.getInt("selected_color_scheme")

        // SRC_IN replaces the background's colors with the stored color and keeps only the
        // drawable's alpha, so the button's shape is filled in that color.
        deleteButton?.background?.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)

        mContext.applyButtonTheme(cancelButton)

        cancelButton?.setOnClickListener {
            dismiss()
            callback.onCancelClick()
        }

        deleteButton?.setOnClickListener {
            callback.onPositiveClick()
        }
    }
}
