/*
 * Tracks scrolling of a CreateFragment's RecyclerView. The fragment's isPaused flag is set while
 * the user drags and cleared when scrolling stops, and after each scroll the adapter's headerCount
 * is set to the first visible position.
 */
package app.history

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener2(val CreateFragment: CreateFragment)
    : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                Log.e("TAG", "onScrollStateChanged: The RecyclerView is not scrolling")
                CreateFragment.isPaused = false

            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                Log.e("TAG", "onScrollStateChanged: The RecyclerView Scroll Settling")
            }
            // The literal 1 is RecyclerView's dragging state; settling after a fling leaves
            // isPaused unchanged.
            1->{
                Log.e("TAG", "onScrollStateChanged: The RecyclerView is Scrolling now")
                CreateFragment.isPaused = true
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        var headerOffset: Int? = null
        val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager?
        if (layoutManager != null) {
            headerOffset = layoutManager.findFirstVisibleItemPosition()
        }
        // Needs an attached LinearLayoutManager, or the assertion throws; for example, with row 3
        // at the top, headerCount becomes 3.
        CreateFragment.adapter2?.headerCount = headerOffset!!
        recyclerView.canScrollVertically(1)
    }
}
