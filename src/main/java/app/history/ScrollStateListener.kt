package app.history

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of the scan-history list: isLoading is true while the user drags, and the
 * adapter learns the first visible row (as ScrollStateListener2 does for the created-codes tab).
 */
class ScrollStateListener(private val fragment: ScanFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> fragment.isLoading = true
            RecyclerView.SCROLL_STATE_IDLE -> fragment.isLoading = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        fragment.adapter4?.headerCount = layoutManager.findFirstVisibleItemPosition()
    }
}
