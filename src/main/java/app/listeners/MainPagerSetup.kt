/*
 * Builds the four-page main ViewPager2 of MainActivityKt. Factory objects give TabFragmentAdapter
 * one fragment per page index, setupMainPager installs the adapter and a page listener, and the
 * listener copies the selected page into AppState. Calls on the pager go through ?., so they are
 * all skipped when the activity's pager is still null. The isthemechanged preference is used up
 * once: right after a theme change the pager opens on page 3, and otherwise it opens on page 0
 * with the scanner container shown.
 */
package app.listeners

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.createqr.adapter.TabFragmentAdapter
import app.history.AdHostFragment
import app.history.GenerateListFragment
import app.history.HistoryBaseFragment
import app.history.SettingsFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import app.dialogs.AppState
import app.dialogs.PrefsStore

/**
 * Creates the fragment for page 0 of the main pager.
 */
class HistoryFragmentFactory(private val mainActivity: MainActivityKt) : () -> Fragment {
    /**
     * pagerAdapter is read from the activity each time a page 0 fragment is created, so it is
     * whatever adapter the activity holds at that moment.
     */
    override fun invoke(): Fragment = AdHostFragment(mainActivity.pagerAdapter)
}

/**
 * Creates the fragment for page 1 of the main pager.
 */
object ScanFragmentFactory : () -> Fragment {
    /**
     * Each call returns a new fragment instance.
     */
    override fun invoke(): Fragment = GenerateListFragment()
}

/**
 * Creates the fragment for page 2 of the main pager.
 */
object GenerateFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment = HistoryBaseFragment()
}

/**
 * Creates the fragment for page 3 of the main pager.
 */
object SettingsFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment = SettingsFragment()
}

/**
 * Sets up the main pager with tab fragments, page change listener, and theme restoration.
 */
fun setupMainPager(mainActivity: MainActivityKt) {
    // These registration indices are the same positions that MainPagerPageListener switches on.
    val adapter = TabFragmentAdapter(mainActivity)
    adapter.registerFragment(0, HistoryFragmentFactory(mainActivity))
    adapter.registerFragment(1, ScanFragmentFactory)
    adapter.registerFragment(2, GenerateFragmentFactory)
    adapter.registerFragment(3, SettingsFragmentFactory)

    // The adapter is stored on the activity as viewHolder and then read back for setAdapter, so
    // both refer to the same instance.
    mainActivity.viewHolder = adapter
    mainActivity.pager?.setAdapter(mainActivity.viewHolder)
    // The pager does not restore its own state along with the parent's saved state. The offscreen
    // limit of 4 keeps every page alive, and with user swiping off, pages change only through
    // setCurrentItem.
    mainActivity.pager?.setSaveFromParentEnabled(false)
    mainActivity.pager?.setOffscreenPageLimit(4)
    mainActivity.pager?.setUserInputEnabled(false)
    // returnToScanner runs before the callback is registered, so any page it selects here is not
    // reported to MainPagerPageListener.
    mainActivity.returnToScanner()

    mainActivity.pager?.registerOnPageChangeCallback(MainPagerPageListener(mainActivity))

    // The flag is cleared before navigating, so later setups open on page 0 again.
    if (PrefsStore.getInstance(mainActivity).getBoolean("isthemechanged")) {
        PrefsStore.getInstance(mainActivity).putBoolean2("isthemechanged", false)
        mainActivity.pager?.setCurrentItem(3, true)
    } else {
        mainActivity.resultContainer?.setVisibility(View.GONE)
        mainActivity.scannerContainer?.setVisibility(View.VISIBLE)
        mainActivity.pager?.setCurrentItem(0, true)
    }
}

/**
 * Page change callback for main pager navigation.
 */
class MainPagerPageListener(private val mainActivity: MainActivityKt) : ViewPager2.OnPageChangeCallback() {
    /**
     * Scroll callbacks are left empty, since only page selection matters here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Every handled page shows the banner and records currentTab.
     * showInterstitialAdonActivityChange becomes 0 on pages 0 and 1 and 1 on page 2, and page 3
     * leaves it unchanged. Positions outside 0 to 3 change nothing.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                mainActivity.showBannerLayout()
                AppState.currentTab = 0
                AppState.showInterstitialAdonActivityChange = 0
                Log.e("TAG", "toResetCameraOnScanMove ${AppState.currentTab} ${AppState.showInterstitialAdonActivityChange}")
            }
            1 -> {
                mainActivity.showBannerLayout()
                AppState.showInterstitialAdonActivityChange = 0
                AppState.currentTab = 1
                Log.e("TAG", "toResetCameraOnScanMove ${AppState.currentTab} ${AppState.showInterstitialAdonActivityChange}")
            }
            2 -> {
                mainActivity.showBannerLayout()
                AppState.showInterstitialAdonActivityChange = 1
                AppState.currentTab = 2
                Log.e("TAG", "toResetCameraOnHistoryMove ${AppState.currentTab} ${AppState.showInterstitialAdonActivityChange}")
            }
            3 -> {
                mainActivity.showBannerLayout()
                AppState.currentTab = 3
                Log.e("TAG", "toResetCameraOnSettingsMove ${AppState.currentTab}")
                // Page 3 is the only page that also calls showSplashAdThenNavigate, and it does so
                // after currentTab is already set.
                mainActivity.showSplashAdThenNavigate(3)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
