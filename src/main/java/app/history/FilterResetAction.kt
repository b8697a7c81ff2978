/*
 * Clears an active language filter. It stores "ALL" as the selected language, restores the default
 * filter icon and tint, and reloads the all, CSV and text history lists from the database.
 */
package app.history

import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import app.dialogs.AppState
import app.dialogs.PrefsStore
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class FilterResetAction(val fragment: HistoryBaseFragment) : () -> Unit {
    override fun invoke() {
        // If no language filter is on, this call does nothing.
        if (AppState.isLanguageFilterOn) {
            AppState.isLanguageFilterOn = false
            PrefsStore.getInstance(fragment.appContext).putString2(
                "selected_lang",
                "ALL"
            )
            fragment.filterBtn.setImageDrawable(
                fragment.appContext?.getDrawable(R.drawable.ic_filter_01)
            )
            fragment.filterBtn.setColorFilter(
                ContextCompat.getColor(
                    fragment.appContext!!,
                    R.color.text_foreground_color
                ), PorterDuff.Mode.SRC_IN
            )
            // Each child list is reloaded only if that fragment exists. A null child is skipped.
            fragment.allFragment?.loadDataFromDbAsync()
            fragment.csvFragment?.getDataFromDbAsync()
            fragment.textFragment?.getDataFromDbAsync()
        }
    }
}
