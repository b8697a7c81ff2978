package app.history

import android.os.Build
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.d1_2
import app.qrscan.presenter.ScanStateListener
import app.dialogs.*

/** Handles the options menu actions of a [HistoryBaseFragment]. */
class OptionsMenuHandler(private val fragment: HistoryBaseFragment) : ScanStateListener {

    // Read and open differ only in the txt flag passed before the menu opens.
    override fun onReadSelected() {
        fragment.setTxtMode(false)
        fragment.showOptionsMenu()
    }

    override fun onWriteSelected() {
        if (!canClickNow()) return
        // The permission request only happens on API 29 and below. On newer versions this action
        // does nothing.
        if (Build.VERSION.SDK_INT <= 29) {
            val ctx = fragment.mContext
            if (ctx != null) {
                requestStoragePermission(ctx) { granted ->
                    if (granted) {
                        // Txt mode is set only after permission is granted. Write sets true here,
                        // and moveto sets false.
                        fragment.setTxtMode(true)
                        fragment.onStoragePermissionGranted()
                    }
                }
            }
        }
    }

    override fun onRestoreSelected() {
        try {
            fragment.dismissDialog()
            // The dialog is dismissed before the throttle check, so a throttled click still closes
            // it.
            if (!canClickNow()) return
            fragment.openCsvPicker()
        } catch (e: Exception) {
            // Exceptions are logged and swallowed.
            d1_2.b(c1_2.b("optionsMenu: ", e), Unit, "TAG")
        }
    }

    override fun onOpenSelected() {
        fragment.setTxtMode(true)
        fragment.showOptionsMenu()
    }

    override fun onMovetoSelected() {
        if (!canClickNow()) return
        if (Build.VERSION.SDK_INT <= 29) {
            val ctx = fragment.mContext
            if (ctx != null) {
                requestStoragePermission(ctx) { granted ->
                    if (granted) {
                        fragment.setTxtMode(false)
                        fragment.onStoragePermissionGranted()
                    }
                }
            }
        }
    }
}
