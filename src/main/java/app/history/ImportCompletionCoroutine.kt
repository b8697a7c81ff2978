package app.history

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlin.jvm.internal.Ref

/**
 * Called after an import completes.
 * Refreshes the relevant fragment data if an update is pending, dismisses the dialog, and shows a toast.
 */
fun importCompletion(
    successFlag: Ref.BooleanRef,
    fragment: HistoryBaseFragment
) {
    // On success the CSV fragment reloads, otherwise the all-items fragment, each only if an
    // update was pending.
    if (successFlag.element) {
        if (fragment.pendingUpdate) {
            // Cleared first, so a repeated completion does not reload again.
            fragment.pendingUpdate = false
            val csvFrag = fragment.csvFragment
            if (csvFrag != null) {
                csvFrag.getDataFromDbAsync()
            }
        }
    } else if (fragment.pendingUpdate) {
        fragment.pendingUpdate = false
        val allFrag = fragment.allFragment
        if (allFrag != null) {
            allFrag.loadDataFromDbAsync()
        }
    }
    val exitDlg = fragment.exitDialog
    if (exitDlg != null) {
        exitDlg.dismiss()
    }
    val appCtx = fragment.appContext
    // The success toast shows on both paths.
    Toast.makeText(appCtx, appCtx?.getString(R.string.importing_successfull), Toast.LENGTH_SHORT).show()
}
