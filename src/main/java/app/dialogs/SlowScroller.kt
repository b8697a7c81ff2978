package app.dialogs

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * Only startScroll is overridden, so fling() still uses its own computed duration.
 */
class SlowScroller(ctx: Context) : Scroller(ctx, DecelerateInterpolator()) {
    // Ignores the requested duration and always scrolls over 350 ms
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, 350)
    }
}
