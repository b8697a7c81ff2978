package app.history

import androidx.fragment.app.Fragment
import app.createqr.adapter.TabFragmentAdapter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.android.material.tabs.TabLayoutMediator

/**
 * One-time setup of the history pager, posted by HistoryBaseFragment.onCreateView: the three tabs
 * (0 scans, 1 created codes, 2 favourites) with their listeners, the tab titles, the page change
 * listener and the tab colours.
 */
class HistoryTabsSetup(private val fragment: HistoryBaseFragment) : Runnable {
    override fun run() {
        val activity = fragment.mActivity ?: return
        val viewPager = fragment.viewPager ?: return
        fragment.allFragment = ScanFragment(HistorySelectionCallback(fragment))
        fragment.csvFragment = CreateFragment(HistorySelectionListener(fragment))
        fragment.textFragment = FavouriteFragment(HistoryLoadCallback(fragment))

        val adapter = TabFragmentAdapter(activity)
        adapter.registerFragment(0, ResultsAdapterGetter(fragment)::invoke)
        adapter.registerFragment(1) { fragment.csvFragment as Fragment }
        adapter.registerFragment(2, ValueProviderLambda(fragment))
        viewPager.adapter = adapter
        // All three tabs stay alive: their lists are set up once and read from the host
        viewPager.offscreenPageLimit = 2
        viewPager.registerOnPageChangeCallback(HistoryPageChangeListener(fragment))

        fragment.tabLayout?.let { tabLayout ->
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = fragment.getString(
                    when (position) {
                        0 -> R.string.history_tab_scans
                        1 -> R.string.history_tab_created
                        else -> R.string.history_tab_favourites
                    }
                )
            }.attach()
            fragment.applyTabColors(tabLayout)
        }
    }
}
