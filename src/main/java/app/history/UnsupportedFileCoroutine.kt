/*
 * Clears the caller's shared loading flag, shows an unsupported-file toast, dismisses the
 * fragment's exit dialog if there is one, and runs the global unsupportedCallback when one is set.
 */
package app.history

import android.widget.Toast
import app.dialogs.unsupportedCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlin.jvm.internal.Ref

class UnsupportedFileCoroutine(
    private val     loadingFlag: Ref.BooleanRef,
    private val     fragment: HistoryBaseFragment
) {
    operator fun invoke() {
        loadingFlag.element = false

        Toast.makeText(fragment.appContext, fragment.appContext?.getString(R.string.unsupported_file), Toast.LENGTH_SHORT).show()

        fragment.exitDialog?.dismiss()

        unsupportedCallback?.invoke()
    }
}
