/*
 * Opens or closes a history row's options popup when its more-options view is tapped. Inside
 * HistoryAdapter's scope, it reads context, items, headerCount and showOptionsMenu, and shares the
 * top-level popupWindow and menuCallback with other code. Each tap first logs an analytics event.
 * Then, unless AppState.isMenuBusy is set, it calls menuCallback with true. If no popup is
 * showing, it builds one and anchors it to the tapped view. Otherwise it dismisses the current
 * popup and clears it, so repeated taps toggle the menu.
 */
package app.createqr.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import app.model.HistoryModel
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.menuCallback
import app.dialogs.popupWindow
import app.history.HistoryAdapter

class HistoryMenuClickListener(
    val owner: HistoryAdapter,
    val historyModel: HistoryModel,
    val newPosition: Int,
    val newHistoryHolder: HistoryAdapter.HistoryHolder
) : View.OnClickListener {
    override fun onClick(newOptionText: View) {
        owner.apply {
            AnalyticsLogger.logEvent(context, "more_option_clicked", false)
            // While the busy flag is set, a tap only logs the event.
            if (!AppState.isMenuBusy) {
                menuCallback?.invoke(true)
                // Because popupWindow is shared, tapping any row while a menu is open closes that
                // menu instead of opening a second one.
                if (popupWindow == null || !popupWindow!!.isShowing) {
                    popupWindow = showOptionsMenu(historyModel, false, newPosition).apply {
                        isOutsideTouchable = true
                    }
                    popupWindow?.isFocusable = true
                    popupWindow?.setBackgroundDrawable(
                        ColorDrawable(
                            Color.TRANSPARENT
                        )
                    )
                    // Density is truncated to an Int and used as a pixel x offset; for example, a
                    // density of 2.75 gives 2px.
                    val dp = context.resources.displayMetrics.density.toInt()
                    // When the stored language is "ar", the popup is shifted 100px to the left
                    // instead.
                    val offsetX =
                        if (PrefsStore.getInstance(context).getString(
                                "dl_language"
                            ) == "ar"
                        ) -100 else dp
                    // With more than five items, rows from headerCount-3 through headerCount open
                    // the popup shifted upward. The y offset is rootView.top minus 250dp in
                    // pixels; for example, top 0 at density 3 gives -750px.
                    if (items.size > 5 && (newPosition == headerCount - 1 || newPosition == headerCount - 2
                        || newPosition == headerCount - 3 || newPosition == headerCount)
                    ) {
                        val top =
                            newHistoryHolder.optionsButton.rootView.top
                                .minus(250 * context.resources.displayMetrics.density).toInt()
                        popupWindow?.showAsDropDown(
                            newOptionText,
                            offsetX,
                            top
                        )
                    } else {
                        popupWindow?.showAsDropDown(
                            newOptionText,
                            offsetX,
                            0
                        )
                    }
                } else {
                    // Nulling the reference after dismissing makes the next tap build a fresh
                    // popup.
                    popupWindow?.apply {
                        if (popupWindow?.isShowing == true) {
                            popupWindow?.dismiss()
                        }
                        popupWindow = null
                    }
                }
            }
        }
    }
}
