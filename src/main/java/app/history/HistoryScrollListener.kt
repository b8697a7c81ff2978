/*
 * Tracks whether the favourites list is being dragged by toggling owner.isLoaded, and logs scroll
 * events.
 */
package app.history

import android.util.Log
import androidx.recyclerview.widget.RecyclerView

class HistoryScrollListener(private val owner: FavouriteFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // State 1 (dragging) sets isLoaded true, 0 (idle) sets it false, and 2 (settling) only
        // logs, so isLoaded keeps its last value during a fling.
        when (newState) {
            1 -> {
                Log.e("TAG", "onScrollStateChanged: The RecyclerView is Scrolling now")
                owner.isLoaded = true
            }
            0 -> {
                Log.e("TAG", "onScrollStateChanged: The RecyclerView is not scrolling")
                owner.isLoaded = false
            }
            2 -> {
                Log.e("TAG", "onScrollStateChanged: The RecyclerView Scroll Settling")
            }
        }


    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // True once the list can't move further down while scrolling downward; it only logs.
        if (!recyclerView.canScrollVertically(1) && dy > 0) {
            Log.e("TAG", "canScrollVertically: ")
        }
    }
}
