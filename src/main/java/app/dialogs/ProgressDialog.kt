/*
 * Modal spinner dialog whose indeterminate progress bar is tinted with the color stored under
 * selected_color_scheme. The back key goes to BackKeyListener, which dismisses the dialog and
 * invokes onCancelCallback when it is set.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class ProgressDialog(
    private val context: Context, var onCancelCallback: (() -> Unit)?
) : Dialog(context) {

    companion object {
        const val NONE = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancelling off, the back key does not cancel by default, so the key listener set
        // below is what lets back close the dialog.
        setCancelable(false) // Prevent dismissing by tapping outside
        setContentView(R.layout.progress_dialog) // Layout with ProgressBar
        var colorCode = PrefsStore.getInstance(context).getInt("selected_color_scheme")
        findViewById<ProgressBar>(R.id.progress_layout)?.indeterminateDrawable?.setColorFilter(
            colorCode, PorterDuff.Mode.SRC_IN
        )

        // Dismiss and notify the callback on the back key
        setOnKeyListener(BackKeyListener(this, 1))
    }
}
