/*
 * Reports an unsupported file: it clears the caller's flag, shows a short toast, dismisses the
 * exit dialog and runs the shared unsupported-file callback if one is set.
 */
package app.history

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlin.jvm.internal.Ref
import app.dialogs.unsupportedFileCallback

suspend fun showUnsupportedFileToast(flag: Ref.BooleanRef, fragment : HistoryBaseFragment) {
    flag.element = false
    Toast.makeText(
        fragment.appContext,
        fragment.appContext?.getString(R.string.unsupported_file),
        Toast.LENGTH_SHORT
    ).show()
    fragment.exitDialog?.dismiss()
    unsupportedFileCallback?.invoke()
}
