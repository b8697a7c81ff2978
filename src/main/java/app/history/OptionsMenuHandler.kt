/*
 * Maps five ScanStateListener callbacks onto a HistoryBaseFragment, setting its txtMode flag
 * before handing off to the fragment's static helpers. Read and open set the flag and show the
 * options menu. Write and move-to go through the storage-permission path. Restore dismisses the
 * dialog and opens the CSV picker.
 */
package app.history

import android.os.Build
import android.util.Log
import app.qrscan.presenter.ScanStateListener
import app.dialogs.*

/** Handles the options menu actions of a [HistoryBaseFragment]. */
class OptionsMenuHandler(private val fragment: HistoryBaseFragment) : ScanStateListener {

    override fun onReadSelected() {
        fragment.txtMode = false
        HistoryBaseFragment.showOptionsMenu(fragment)
    }

    override fun onWriteSelected() {
        // When canClickNow rejects the click, this returns early, so no flag is set and no
        // permission is requested.
        if (!canClickNow()) return
        // The permission request only happens on API 29 and below. Newer versions save without
        // it.
        if (Build.VERSION.SDK_INT <= 29) {
            val ctx = fragment.mContext
            if (ctx != null) {
                // If permission is denied, the callback does nothing and txtMode keeps its old
                // value. A null context skips the request entirely.
                ctx.requestStoragePermission { granted ->
                    if (granted) {
                        fragment.txtMode = true
                        HistoryBaseFragment.onStoragePermissionGranted(fragment)
                    }
                }
            }
        } else {
            fragment.txtMode = true
            HistoryBaseFragment.onStoragePermissionGranted(fragment)
        }
    }

    override fun onRestoreSelected() {
        try {
            fragment.dismissDialog()
            // dismissDialog runs before the click check, so the dialog closes even when the picker
            // is not opened.
            if (!canClickNow()) return
            HistoryBaseFragment.openCsvPicker(fragment)
        } catch (e: Exception) {
            Log.e("TAG", "optionsMenu: $e")
        }
    }

    override fun onOpenSelected() {
        fragment.txtMode = true
        HistoryBaseFragment.showOptionsMenu(fragment)
    }

    override fun onMovetoSelected() {
        if (!canClickNow()) return
        if (Build.VERSION.SDK_INT <= 29) {
            val ctx = fragment.mContext
            if (ctx != null) {
                ctx.requestStoragePermission { granted ->
                    if (granted) {
                        fragment.txtMode = false
                        HistoryBaseFragment.onStoragePermissionGranted(fragment)
                    }
                }
            }
        } else {
            fragment.txtMode = false
            HistoryBaseFragment.onStoragePermissionGranted(fragment)
        }
    }
}
