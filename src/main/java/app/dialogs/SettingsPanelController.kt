/*
 * Shows a confirmation before unsaved picks are thrown away, using the delete dialog's layout with
 * new texts. The discard button goes through MenuClickListener(this, 5), and the cancel button
 * calls callback.onCancelClick(). Neither button dismisses the dialog here. Because
 * setCancelable(false) also stops the back key and outside taps from closing it, the callback is
 * the only way it closes.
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
import app.listeners.MenuClickListener
import app.qrscan.presenter.DialogActionListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

/**
 * Asks before leaving the stylish-QR screen with unsaved picks: Discard reports onPositiveClick
 * (through MenuClickListener(5)), Cancel reports onCancelClick. Both leave dismissing to the callback.
 */
class SettingsPanelController(var mContext: Context, var callback: DialogActionListener) : Dialog(mContext) {
    var cancelButton: TextView? = null
    var discardButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature request has to come before setContentView below, because Android rejects
        // feature requests once content has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // With a transparent window background, only the layout's own background is drawn behind
        // the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        // Same layout as the delete confirmation, with this dialog's texts.
        setContentView(R.layout.delete_dialog)
        findViewById<TextView>(R.id.deleteTitle)?.text = mContext.getString(R.string.dlg_discard_changes)
        findViewById<TextView>(R.id.itemDeleteTxt)?.text = mContext.getString(R.string.dlg_discard_changes_msg)
        cancelButton = findViewById(R.id.cancel_btn)
        discardButton = findViewById(R.id.delete_btn)
        discardButton?.text = mContext.getString(R.string.dlg_discard)

        // Tints the discard button with the colour stored under selected_color_scheme. SRC_IN
        // keeps the drawable's shape and replaces its colour.
        discardButton?.background?.setColorFilter(
            PrefsStore.getInstance(mContext).getInt("selected_color_scheme"),
            PorterDuff.Mode.SRC_IN
        )
        // The cancel button gets the shared button theme, not the scheme tint used on discard.
        mContext.applyButtonTheme(cancelButton)

        discardButton?.setOnClickListener(MenuClickListener(this, 5))
        cancelButton?.setOnClickListener { callback.onCancelClick() }
    }
}
