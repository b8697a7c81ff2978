/*
 * Toggles the options popup for a history row. A throttled tap logs an analytics event and, when
 * the app is unlocked, notifies menuCallback. It then either closes the shared popupWindow if it
 * is showing, or builds a new one from the owner and anchors it to the tapped view. The popup is
 * kept in a global, so this path keeps at most one options menu open across all rows.
 */
package app.createqr.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.canClickNow
import app.dialogs.menuCallback
import app.dialogs.popupWindow
import app.model.HistoryModel
import app.history.HistoryAdapter

class PopupMenuClickListener(
    private val owner: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val position: Int,
    private val holder: HistoryAdapter.HistoryHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = canClickNow()

            if (now) {
                AnalyticsLogger.logEvent(owner.context, "more_option_clicked", false)
                if (!AppState.Companion.isLocked) {

                    val k = menuCallback

                    if (k != null) {
                        k.invoke(true)
                    }
                    var flag = false
                    // A tap while a popup is showing only closes it, so a second tap on any row
                    // dismisses the menu instead of opening another.
                    val shown = popupWindow?.isShowing == true
                    if (shown) {
                        flag = true
                    }

                    if (!flag) {
                        // Show the popup menu for options here

                        popupWindow = owner.showOptionsMenu(historyModel, true, position)

                        popupWindow?.setOutsideTouchable(true)
                        popupWindow?.setFocusable(true)
                        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


                        // The !! throws when the owner has no context. Density is truncated to an
                        // int (2.75 becomes 2) and is used directly as the x offset in pixels.
                        val density =
                            owner.context?.resources?.displayMetrics
                                ?.density?.toInt()!!

                        // The offset is -100 px when "dl_language" is "ar", and density otherwise.
                        var xOffset =
                            if (PrefsStore.getInstance(owner.context)
                                    .getString("dl_language") == "ar"
                            ) -100 else density

                        // In lists of more than five items, rows at positions headerCount - 3
                        // through headerCount open the menu with y offset rootView.top minus
                        // 250dp. For example, at density 3 with top 0 the offset is -750 px, which
                        // lifts the menu above the anchor.
                        if (owner.items.size > 5) {
                            if (position == owner.headerCount - 1 || position == owner.headerCount - 2 || position == owner.headerCount - 3 || position == owner.headerCount) {

                                val yOffset =
                                    (holder.optionsButton.rootView.top - (250 * owner.context?.resources?.displayMetrics!!.density)).toInt()
                                popupWindow?.showAsDropDown(v, xOffset, yOffset)

                            } else {

                                popupWindow?.showAsDropDown(v, xOffset, 0)

                            }

                        } else {
                            popupWindow?.showAsDropDown(v, xOffset, 0)

                        }


                    } else {
                        if (popupWindow != null) {
                            if (popupWindow?.isShowing() == true) {
                                popupWindow?.dismiss()
                            }
                            popupWindow = null
                        }
                    }
                }

        }
    }
}
