/*
 * Drives the app's start-up in Robolectric, from the launcher intent through BlankActivity's
 * routing to MainActivityKt, its bottom tabs and its back key. launcherIntent feeds blankRoutes,
 * and blankRoutes returns the intent BlankActivity queued. AppDriver.follow turns that intent into
 * a running activity, and pageShown then reads which ViewPager2 page is visible and resumed. State
 * is shared through PrefsStore preferences, AppState.currentScreen, the last PurchaseService and
 * AppDriver's queue of started intents. For that reason every test needs a fresh process, and
 * blankRoutes drains the queue before it launches.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.start

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.isPremium
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.RatingDialog
import app.history.AdHostFragment
import app.history.GenerateListFragment
import app.history.HistoryBaseFragment
import app.history.SettingsFragment
import billing.PurchaseService
import io.github.inflationx.calligraphy3.TypefaceUtils
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.BlankActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.SplashActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.TaskManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The program's start: launcher -> BlankActivity -> (first run) SplashActivity -> MainActivityKt, its tabs and its back key. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartTest {

    @Before
    @After
    fun freshProcess() = AppDriver.newProcess()

    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the package manager finds no launch intent for the app's own
        // package; the first test checks that this intent names BlankActivity.
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /** Starts the launcher activity and hands back the intent it started. */
    private fun blankRoutes(intent: Intent): Intent {
        // The empty body only discards intents queued earlier, so the nextStarted read below is
        // the one BlankActivity itself started.
        while (AppDriver.nextStarted() != null) { }
        val blank = Robolectric.buildActivity(BlankActivity::class.java, intent).setup()
        // setup runs create, start and resume in one call, and BlankActivity must already be
        // finishing by then, because it only routes.
        assertTrue(blank.get().isFinishing)
        // If BlankActivity started nothing this is null, and the callers' component!! throws.
        val started = AppDriver.nextStarted()
        // The routing activity is torn down before returning, so it does not stay alive beside the
        // activity the caller follows next.
        blank.pause().stop().destroy()
        return started
    }

    /** The fragment in the main pager's current page, which must be the resumed one. */
    private fun pageShown(main: MainActivityKt): Fragment {
        val pager = main.findViewById<ViewPager2>(R.id.fragment_layout1)
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, so the holder at
        // currentItem gives the visible page's itemView; !! fails when that page is not laid out.
        val item = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        // single() demands exactly one fragment whose view hangs directly in that itemView;
        // finding none or two throws.
        val page = main.supportFragmentManager.fragments.single { it.view?.parent == item }
        assertTrue(page.isResumed)
        return page
    }

    @Test
    fun firstLaunchGoesThroughTheSplashToTheMainScreen() {
        assertEquals(BlankActivity::class.java.name, launcherIntent().component!!.className)
        val toSplash = blankRoutes(launcherIntent())
        assertEquals(SplashActivity::class.java.name, toSplash.component!!.className)
        // The default is false, so this passes only when the extra is really set to true.
        assertTrue(toSplash.getBooleanExtra("isFirstTimeFromSplash", false))

        // follow is given the splash intent but asked for MainActivityKt, so the splash must move
        // on to the main screen by itself.
        val main = AppDriver.follow(toSplash, MainActivityKt::class.java)
        assertTrue(pageShown(main) is AdHostFragment)
        assertEquals(PackageManager.PERMISSION_GRANTED, main.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS))
        assertEquals(PackageManager.PERMISSION_GRANTED, main.checkSelfPermission(Manifest.permission.CAMERA))
        // AppDelegateX's font for every text, and its first-run defaults
        assertSame(TypefaceUtils.load(main.assets, "fonts/MyriadProRegular.otf"),
            main.findViewById<TextView>(R.id.bot_create_txt).typeface)
        val prefs = PrefsStore.getInstance(main)
        // Both history flags must be true after first run; && makes the failure message ambiguous
        // about which one was false.
        assertTrue(prefs.getBoolean("saveHistory") && prefs.getBoolean("duplicate_qr_barcode"))
        // The stored accent is the resolved colour int of R.color.color1, not its resource id.
        assertEquals(ContextCompat.getColor(main, R.color.color1), prefs.getInt("selected_color_scheme"))
        // Its billing listener: unpaid until the store (here the test) reports the remove-ads purchase.
        assertFalse(isPremium(main))
        // setPurchased calls every listener of the most recently built PurchaseService; the
        // product id comes from resources and must match what the app listens for.
        PurchaseService.setPurchased(main.getString(R.string.IN_APP_NAME_REMOVE_ADS))
        assertTrue(isPremium(main))
    }

    @Test
    fun splashRetryOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, blankRoutes(launcherIntent())).setup().get()
        // The automatic timer is cancelled so that only the retry button can move the splash on.
        splash.splashTimer.cancel()
        AppDriver.tap(splash, R.id.try_btn)
        // INVISIBLE rather than GONE: the button keeps its layout space while the progress bar
        // shows.
        assertEquals(android.view.View.INVISIBLE, splash.tryButton.visibility)
        assertEquals(android.view.View.VISIBLE, splash.progressBar.visibility)
        // get() blocks until an empty task submitted to TaskManager's executor has run; the !!
        // fails if no TaskManager instance exists.
        TaskManager.instance!!.executor.submit {}.get()
        // 200 ms of main-looper time lets the step that starts MainActivityKt run.
        AppDriver.idle(splash, 200)
        assertEquals(MainActivityKt::class.java.name, AppDriver.nextStarted().component!!.className)
    }

    @Test
    fun laterLaunchesGoStraightToTheMainScreen() {
        // A single earlier launch of the main screen is enough for BlankActivity to skip the
        // splash afterwards.
        AppDriver.launch(MainActivityKt::class.java)
        val toMain = blankRoutes(launcherIntent())
        assertEquals(MainActivityKt::class.java.name, toMain.component!!.className)
        // Both extras default to true here, so each must be absent or false on a normal later
        // launch.
        assertFalse(toMain.getBooleanExtra("isFirstTimeFromSplash", true))
        assertFalse(toMain.getBooleanExtra("default_change_system", true))
        assertTrue(pageShown(AppDriver.follow(toMain, MainActivityKt::class.java)) is AdHostFragment)

        // A configuration change applies the theme saved in prefs and relaunches the app through the launcher, and the
        // main screen learns why.
        assertEquals("system_default", PrefsStore.getInstance(RuntimeEnvironment.getApplication()).getString("selectedTheme"))
        PrefsStore.getInstance(RuntimeEnvironment.getApplication()).putString2("selectedTheme", "light_mode")
        // The Configuration passed is a copy of the current one, so the relaunch is triggered by
        // the application's callback itself, not by any value that differs.
        RuntimeEnvironment.getApplication().onConfigurationChanged(Configuration(RuntimeEnvironment.getApplication().resources.configuration))
        // "light_mode" in prefs maps to MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        val relaunch = AppDriver.nextStarted()
        assertEquals(BlankActivity::class.java.name, relaunch.component!!.className)
        // In Kotlin the infix and binds tighter than !=, so the flags are masked first and then
        // compared with 0.
        assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // This time the default is false, so the relaunch must really carry default_change_system
        // set to true.
        assertTrue(blankRoutes(relaunch).getBooleanExtra("default_change_system", false))
    }

    @Test
    fun eachBottomTabShowsItsPageInTheAccentColour() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        val accent = PrefsStore.getInstance(main).getInt("selected_color_scheme")
        val plain = ContextCompat.getColor(main, R.color.text_foreground_color)
        // If the accent equalled the plain colour, the colour checks below could not tell a
        // selected label from an unselected one.
        assertNotEquals(accent, plain)
        // The label order matches the pager indexes 0 to 3, so a label's list index i is compared
        // against the tab index.
        val labels = listOf(R.id.bot_fab_txt, R.id.bot_create_txt, R.id.bot_history_txt, R.id.bot_settings_txt)
        // The scanner tab comes last, so the loop also checks that going back to page 0 recolours
        // its label after it was deselected.
        val tabs = listOf(
            Triple(R.id.bot_create_Btn, 1, GenerateListFragment::class.java),
            Triple(R.id.bot_history_Btn, 2, HistoryBaseFragment::class.java),
            Triple(R.id.bot_settings_Btn, 3, SettingsFragment::class.java),
            Triple(R.id.bot_fab_Btn, 0, AdHostFragment::class.java)
        )
        for ((button, index, page) in tabs) {
            AppDriver.tap(main, button)
            assertTrue(page.isInstance(pageShown(main)))
            assertEquals(index, AppState.currentScreen)
            // Exactly one label, the one whose position equals the tab index, may carry the
            // accent; the message names the tab and label on failure.
            labels.forEachIndexed { i, label ->
                assertEquals("tab $index, label $i", if (i == index) accent else plain,
                    main.findViewById<TextView>(label).currentTextColor)
            }
        }
    }

    @Test
    fun backFromAnotherTabReturnsToTheScannerThenAsksBeforeExit() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_history_Btn)
        // From any tab other than the scanner, back returns to page 0 instead of closing the
        // activity.
        main.onBackPressed()
        AppDriver.idle(main, 500)
        assertTrue(pageShown(main) is AdHostFragment)
        assertFalse(main.isFinishing)

        // Not rated yet: the exit/rating dialog; its exit button leaves the app.
        main.onBackPressed()
        // With rating_bar not set, a back press on the scanner opens RatingDialog rather than
        // finishing.
        AppDriver.idle(main, 500)
        // The cast fails the test if the latest dialog is of another type.
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(dialog.isShowing)
        assertFalse(main.isFinishing)
        AppDriver.tap(main, dialog.findViewById<TextView>(R.id.exit_btn))
        assertTrue(main.isFinishing)
    }

    @Test
    fun backOnTheScannerAfterRatingIsPressAgainToExit() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        // Setting rating_bar true before the first back press switches the exit path from the
        // dialog to the toast.
        PrefsStore.getInstance(main).putBoolean2("rating_bar", true)
        main.onBackPressed()
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // The second press follows with no idling in between and finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
