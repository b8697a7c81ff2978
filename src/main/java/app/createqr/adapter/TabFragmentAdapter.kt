/*
 * Supplies ViewPager2 pages from creator functions registered by index.
 */
package app.createqr.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.concurrent.ConcurrentHashMap

class TabFragmentAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {

    val fragmentCreators = ConcurrentHashMap<Int, () -> Fragment>()

    override fun getItemCount(): Int = fragmentCreators.size

    /**
     * Keys must run from 0 to size - 1: registering 0, 1 and 3 gives a count of 3, and position 2
     * then throws NoSuchElementException.
     */
    override fun createFragment(position: Int): Fragment = fragmentCreators.getValue(position).invoke()

    fun registerFragment(index: Int, fragmentCreator: () -> Fragment) {
        fragmentCreators[index] = fragmentCreator
    }
}
