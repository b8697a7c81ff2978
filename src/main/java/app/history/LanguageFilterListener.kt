/*
 * Applies a history filter chosen by the user to the filter button and to the child fragment of
 * whichever tab is shown. It first dismisses the progress dialog, marks a filter as active, saves
 * the chosen code under "selected_lang", logs an analytics event and sets the button's icon and
 * tint. It then branches on the host's current tab: it turns off that tab's selection and clears
 * its working list. The tab then either reloads everything from the database for "ALL" or filters
 * by the chosen code.
 */
package app.history

import android.content.Context
import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import app.model.FilterItem
import app.qrscan.presenter.ResultCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.onColorSchemeChangedA
import app.dialogs.onColorSchemeChangedB
import app.dialogs.onColorSchemeChangedC

/** Applies the chosen history filter to the filter button and to the currently shown tab. */
class LanguageFilterListener(private val host: HistoryBaseFragment, private val ctx: Context) : ResultCallback {
    override fun onResultReady(model: FilterItem) {
        // Any exception from dismissing is swallowed, so the filter is still applied when the
        // dialog cannot be closed.
        try {
            host.progressDialog?.dismiss()
        } catch (_: Exception) {
        }
        AppState.isFilterActive = true
        PrefsStore.getInstance(ctx).putString2("selected_lang", model.code)
        host.mainActivity?.let { AnalyticsLogger.logEvent(it, "history_filter_added", false) }
        // The stored colour scheme value is used as the tint colour for the icon of a specific
        // filter.
        val selectedColorScheme = PrefsStore.getInstance(host.appContext).getInt("selected_color_scheme")
        // "ALL" restores the default filter icon tinted with the foreground colour, while any
        // other code shows that type's own icon in the scheme colour.
        if (model.code == "ALL") {
            host.filterBtn.setImageDrawable(host.appContext?.getDrawable(R.drawable.ic_filter_01))
            host.filterBtn.setColorFilter(ContextCompat.getColor(host.appContext!!, R.color.text_foreground_color), PorterDuff.Mode.SRC_IN)
        } else {
            host.filterBtn.setImageDrawable(host.appContext?.getDrawable(host.getDrawableForType(model.code)))
            host.filterBtn.setColorFilter(selectedColorScheme, PorterDuff.Mode.SRC_IN)
        }
        // Each tab follows the same pattern. For "ALL" it clears the active flag set above again
        // and invokes the colour callbacks of the other two tabs with true. Tab 0 fires B and C,
        // tab 1 fires A and C, and tab 2 fires A and B. Any other tab value leaves the lists alone
        // but still refreshes the host adapter.
        when (host.currentTab) {
            0 -> {
                host.allFragment?.adapter4?.selectionEnabled = false
                host.allFragment?.filteredList?.clear()
                if (model.code == "ALL") {
                    host.allFragment?.loadDataFromDbAsync()
                    AppState.isFilterActive = false
                    onColorSchemeChangedB?.invoke(true)
                    onColorSchemeChangedC?.invoke(true)
                } else {
                    // A non-"ALL" filter needs a non-null code here; a null code does not equal
                    // "ALL" and so reaches this forced unwrap.
                    host.allFragment?.filterByType(model.code!!)
                }
            }

            1 -> {
                host.csvFragment?.adapter2?.selectionEnabled = false
                host.csvFragment?.pendingItems?.clear()
                if (model.code == "ALL") {
                    host.csvFragment?.getDataFromDbAsync()
                    AppState.isFilterActive = false
                    onColorSchemeChangedA?.invoke(true)
                    onColorSchemeChangedC?.invoke(true)
                } else {
                    host.csvFragment?.filterOutData(model.code!!)
                }
            }

            2 -> {
                host.textFragment?.adapter3?.selectionEnabled = false
                host.textFragment?.allItems?.clear()
                if (model.code == "ALL") {
                    host.textFragment?.getDataFromDbAsync()
                    AppState.isFilterActive = false
                    onColorSchemeChangedA?.invoke(true)
                    onColorSchemeChangedB?.invoke(true)
                } else {
                    host.textFragment?.filterByType(model.code!!)
                }
            }
        }
        // The host's adapter is refreshed last, after the tab's list has been cleared and reloaded
        // or filtered.
        host.adapter?.notifyDataSetChanged()
    }
}
