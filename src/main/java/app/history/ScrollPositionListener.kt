/*
 * As the batch result list scrolls, this keeps the adapter's headerCount equal to the position of
 * the first visible item.
 */
package app.history

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollPositionListener(val owner: BatchScanningResultFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Hands the first visible position to the adapter.
        val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
        // A missing layout manager makes the !! throw. With no visible items the position is
        // NO_POSITION, which is -1.
        owner.adapter?.headerCount = firstVisibleItem!!
    }
}
