/*
 * Handles the back key for two dialog kinds, picked by mode: 0 treats the dialog as a RatingDialog
 * and acts on AppState.exitPromptStep, and any other value treats it as a ProgressDialog. Only the
 * key-down of KEYCODE_BACK is handled; key-up events and other keys return false. A mode that does
 * not match the dialog's real class throws ClassCastException on the first key event.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class BackKeyListener(
     private val dialog: Dialog,
    private val mode: Int
) : DialogInterface.OnKeyListener {
    override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        return when (mode) {
            0 -> {
                val dlg = dialog as RatingDialog
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Step 1 only shows a toast, 2 dismisses and reports onPermissionDenied (exit), 3 just
                    // dismisses; other values return false for default handling.
                    val mode = AppState.exitPromptStep
                    when (mode) {
                        1 -> {
                            Toast.makeText(dlg.mContext, dlg.mContext.getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show()
                            true
                        }
                        2 -> {
                            // Dismiss is wrapped so that a failure there still lets
                            // onPermissionDenied run.
                            try { dlg.dismiss() } catch (_: Exception) {}
                            dlg.callback.onPermissionDenied()
                            true
                        }
                        3 -> {
                            try { dlg.dismiss() } catch (_: Exception) {}
                            true
                        }
                        else -> false
                    }
                } else false
            }
            else -> {
                val dlg = dialog as ProgressDialog
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dlg.dismiss()
                    dlg.onCancelCallback?.invoke()
                    // Returns false even after dismissing, so the event still goes on to default
                    // handling.
                    false
                } else false
            }
        }
    }
}
