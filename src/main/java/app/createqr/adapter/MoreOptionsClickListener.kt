/*
 * Toggles a row's options popup in the history list: when selection mode is off, a click either
 * builds the menu through the adapter's showOptionsMenu and shows it, or dismisses the one already
 * open. The popup is held in the shared popupWindow, so the next click on any row finds it showing
 * and closes it instead of opening a second one.
 */
package app.createqr.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.logEvent
import app.dialogs.menuVisibilityCallback
import app.dialogs.popupWindow
import app.history.HistoryAdapter
import app.model.HistoryModel

class MoreOptionsClickListener(
    private val adapter: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val position: Int,
    private val viewHolder: HistoryAdapter.HistoryHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(adapter) {
            context.logEvent("more_option_clicked", false)
            // Clicks are ignored entirely while selection mode is on, so no menu opens over
            // selected rows.
            if (!AppState.isSelectionActive) {
                menuVisibilityCallback?.invoke(true)

                if (popupWindow == null || popupWindow?.isShowing != true) {
                    popupWindow = showOptionsMenu(historyModel, true, position).apply {
                        isOutsideTouchable = true
                    }
                    popupWindow?.isFocusable = true
                    popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // Horizontal offset in pixels is the screen density truncated, e.g. 2.75 gives
                    // 2; an "ar" language preference replaces it with -100.
                    var x = context.resources.displayMetrics.density.toInt()
                    if (PrefsStore.getInstance(context).getString("dl_language") == "ar") {
                        x = -100
                    }
                    // Rows near the end open the menu above the anchor so it stays on screen
                    if (items.size > 5
                        && (position == headerCount - 1 || position == headerCount - 2 || position == headerCount - 3 || position == headerCount)
                    ) {
                        // Y offset is the root view's top minus 250 dp, so with density 2 and top
                        // 0 the menu shifts up 500 px; with headerCount 10 this applies to
                        // positions 7 through 10.
                        popupWindow?.showAsDropDown(
                            view, x, (viewHolder.optionsButton.rootView.top - 250 * context.resources.displayMetrics.density).toInt()
                        )

                    } else {
                        popupWindow?.showAsDropDown(view, x, 0)
                    }

                } else {
                    popupWindow?.run {
                        if (isShowing) dismiss()
                    }
                    popupWindow = null
                }
            }


        }
    }
}
