/*
 * Lets the user type a barcode value by hand or pick a digits-only value taken from the clipboard,
 * and hands the chosen text to ScanCallback. Buttons are tinted from the stored color scheme, and
 * ClearButtonWatcher toggles the clear icon as the input changes. Each button that closes the
 * dialog reports to the callback before dismissing it.
 */
package app.dialogs

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.qrscan.presenter.ScanCallback

class CustomBarcodeDialog(
    mContext: Context,
    var callback: ScanCallback
) : Dialog(mContext) {

    @JvmField
    var context: Context = mContext

    var clipboardManager: ClipboardManager? = null
    var scanButton: AppCompatTextView? = null
    var cancelButton: AppCompatTextView? = null
    var barcodeInput: AppCompatEditText? = null
    var clipboardText: AppCompatTextView? = null
    var endImage: AppCompatImageView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)

        setContentView(R.layout.custom_barcode_dialog)

        endImage = findViewById<AppCompatImageView>(R.id.endTxtImg)
        cancelButton = findViewById<AppCompatTextView>(R.id.cancel_btn)
        scanButton = findViewById<AppCompatTextView>(R.id.scan_btn)
        barcodeInput = findViewById<AppCompatEditText>(R.id.customBarcodeTxt)
        clipboardText = findViewById<AppCompatTextView>(R.id.clipboardView)
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // The clipboard text is trimmed of spaces and control characters (every char <= ' ') and
        // offered only if all of it is digits, since Regex.matches needs a whole-string match. For
        // example, " 9780306406157\n" shows 9780306406157, while "ISBN 978..." hides the
        // suggestion.
        if (clipboardManager != null && clipboardManager!!.hasPrimaryClip()) {
            val clipboard = clipboardManager!!.text.toString().trim { it <= ' ' }
            // Longer text is cut to its first 200 chars, so 250 digits become 200 shown digits.
            if (clipboard.length > 200) {
                val newClip = clipboardManager!!.text.toString().trim { it <= ' ' }.substring(0, 200)
                if (newClip != "") {
                    val regex = Regex("\\d+")
                    if (regex.matches(newClip)) {
                        clipboardText?.visibility = View.VISIBLE
                        clipboardText?.text = newClip
                    } else {
                        clipboardText?.visibility = View.GONE
                    }
                } else {
                    clipboardText?.visibility = View.GONE
                }
            } else {
                if (clipboard != "") {
                    val regex = Regex("\\d+")
                    if (regex.matches(clipboard)) {
                        clipboardText?.visibility = View.VISIBLE
                        clipboardText?.text = clipboard
                    } else {
                        clipboardText?.visibility = View.GONE
                    }
                } else {
                    clipboardText?.visibility = View.GONE
                }
            }
        } else {
            clipboardText?.visibility = View.GONE
        }
        val prefs = PrefsStore.getInstance(context)
        val color = prefs.getInt("selected_color_scheme")

        scanButton?.background?.setColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
        applyButtonTheme(context, cancelButton)

        barcodeInput?.isFocusable = true
        // The watcher shows endImage while the input holds text and hides it when the input is
        // emptied.
        barcodeInput?.addTextChangedListener(ClearButtonWatcher(this@CustomBarcodeDialog))

        // Cancel reports to the callback first, then dismisses.
        cancelButton?.setOnClickListener {
            callback.onCancelButtonClick()
            dismiss()
        }
        // Empty input is ignored and the dialog stays open; otherwise the typed text goes to the
        // callback as entered, without trimming.
        scanButton?.setOnClickListener {
            if (!barcodeInput?.text.isNullOrEmpty()) {
                callback.onScanButtonClick(barcodeInput?.text.toString())
                dismiss()
            }
        }
        // Tapping the suggestion submits the shown clipboard text directly; the empty-string
        // fallback covers null text.
        clipboardText?.setOnClickListener {
            callback.onScanButtonClick(clipboardText?.text?.toString() ?: "")
            dismiss()
        }
        // Clearing the text also fires ClearButtonWatcher with empty text, which hides this icon
        // again.
        endImage?.setOnClickListener {
            barcodeInput?.text = null
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
