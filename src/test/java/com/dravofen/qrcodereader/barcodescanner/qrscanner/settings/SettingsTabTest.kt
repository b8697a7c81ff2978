/*
 * Drives the settings page of MainActivityKt by taps, as a user would, and checks effects beyond
 * the page: preferences, the scan database and its other tables, tab colours, the locale and night
 * mode of a restarted main screen, and the purchase and help screens. Every test begins and ends
 * with AppDriver.newProcess and the US default locale. It then either opens settings through
 * openSettings or, for the history switch, scans first. Scans come from a QR code that ZXing
 * encodes into a temporary PNG, whose path goes into the CameraConfiguration image property.
 * settle gives background work both real time and looper time.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.settings

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ads.isPremium
import app.dialogs.PrefsStore
import app.history.ScanFragment
import app.history.SettingsFragment
import camera.CameraConfiguration
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdsFreeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.HelpActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.language.SelectLanguageActivity
import com.google.android.gms.ads.MobileAds
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings page (main page 3) and the screens it opens, driven from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SettingsTabTest {
    /**
     * Set by openSettings, or by the test itself, before any helper that reads them is called.
     */
    private lateinit var main: MainActivityKt
    private lateinit var settings: SettingsFragment

    @Before
    @After
    fun freshProcess() {
        // Runs both before and after each test. The default locale is reset each time, so the
        // texts checked here start from US English.
        AppDriver.newProcess()
        Locale.setDefault(Locale.US)
    }

    private fun openSettings() {
        main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_settings_Btn)
        // first throws if the settings fragment is not attached after the tap.
        settings = main.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment
    }

    /**
     * Fails with its message when the row is not shown, so a tap on a hidden view cannot pass
     * unnoticed.
     */
    private fun row(id: Int): View = settings.requireView().findViewById<View>(id).also {
        assertTrue("a user can't tap a hidden row", it.isShown)
    }

    /**
     * Inserts one history entry with code "kept scan" through the DAO, so the restart tests can
     * check that history survives.
     */
    private fun saveScan() = ScanDatabase.getInstance(main).scanDao()
        .insertScanData(ScanDataEntity(0, "kept scan", "TEXT", null, "1700000000000", "{}", "Nov 14, 2023", "1700000000000", 0, null))

    /** A restarted main screen lists the history again: the saved scan under its day header. */
    private fun assertHistoryListsTheScan(restarted: MainActivityKt) {
        AppDriver.tap(restarted, R.id.bot_history_Btn)
        settle(restarted, 1000)
        val scans = restarted.supportFragmentManager.fragments.filterIsInstance<ScanFragment>().single().requireView()
        // A count of exactly 2 fails if the scan is missing, duplicated, or listed without its
        // header.
        assertEquals(2, scans.findViewById<RecyclerView>(R.id.scanRecView).adapter!!.itemCount)
    }

    private fun settle(activity: Activity, millis: Long) {
        // Each round adds 150 to waited, for 50 ms of sleep plus 100 ms of looper time. So
        // settle(x, 1000) runs 7 rounds (waited 0, 150, …, 900), about 1050 ms.
        var waited = 0L
        while (waited < millis) {
            Thread.sleep(50)
            AppDriver.idle(activity, 100)
            waited += 150
        }
    }

    // A QR code picture the camera stand-in shows the scanner
    private fun showCamera(text: String) {
        // Encodes at 240 × 240 and copies each module into the bitmap one pixel at a time, black
        // where the matrix bit is set, so the picture decodes back to text.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // A new temp file on each call, which the property then points the camera at.
        val file = File.createTempFile("settings-qr", ".png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty(CameraConfiguration.IMAGE_PROPERTY, file.path)
    }

    private fun resultShown(): String? = main.supportFragmentManager.findFragmentById(R.id.toShowResultFragment)
        ?.view?.findViewById<TextView>(R.id.resultTextView)?.text?.toString()

    private fun scannedCodes() = ScanDatabase.getInstance(main).scanDao().allScanData().map { it.scannedCode }

    @Test
    fun withSaveHistoryOffAScanAddsNoRow() {
        main = AppDriver.launch(MainActivityKt::class.java)
        showCamera("kept scan")
        // The first scan, with saving still on, must show the code and store exactly one row
        // before the setting changes.
        settle(main, 3000)
        assertEquals("kept scan", resultShown())
        assertEquals(listOf("kept scan"), scannedCodes())
        // Clearing the picture stops further scans while the test moves to settings.
        System.clearProperty(CameraConfiguration.IMAGE_PROPERTY)
        main.onBackPressed()
        AppDriver.idle(main, 500)

        AppDriver.tap(main, R.id.bot_settings_Btn)
        settings = main.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment
        AppDriver.tap(main, row(R.id.save_history_switch))
        // The switch writes the saveHistory preference as soon as it is tapped.
        assertFalse(PrefsStore.getInstance(main).getBoolean("saveHistory"))

        AppDriver.tap(main, R.id.bot_fab_Btn)
        showCamera("unsaved scan")
        settle(main, 3000)
        assertEquals("unsaved scan", resultShown())
        // The second scan is still shown, but the table keeps only the first code.
        assertEquals(listOf("kept scan"), scannedCodes())
    }

    @Test
    fun choosingAColourSchemeChangesTheTabAccent() {
        openSettings()
        val colours = settings.requireView().findViewById<RecyclerView>(R.id.colorsRV)
        // The fourth swatch maps to R.color.color4, and the selected tab's label takes that
        // colour.
        AppDriver.tap(main, colours.getChildAt(3).findViewById<View>(R.id.colorItem))
        val chosen = ContextCompat.getColor(main, R.color.color4)
        assertEquals(chosen, main.findViewById<TextView>(R.id.bot_settings_txt).currentTextColor)
        // The other tabs take it as their accent too
        AppDriver.tap(main, R.id.bot_create_Btn)
        assertEquals(chosen, main.findViewById<TextView>(R.id.bot_create_txt).currentTextColor)
        // Once another tab is selected, the settings label falls back to the plain text colour.
        assertEquals(ContextCompat.getColor(main, R.color.text_foreground_color),
            main.findViewById<TextView>(R.id.bot_settings_txt).currentTextColor)
    }

    @Test
    fun choosingALanguageRestartsIntoIt() {
        openSettings()
        saveScan()
        AppDriver.tap(main, row(R.id.language_layout))
        val languages = AppDriver.follow(AppDriver.nextStarted(), SelectLanguageActivity::class.java)
        val list = languages.findViewById<RecyclerView>(R.id.languageRV)
        // The third language row is French, and currentLanguage holds its label before Done.
        AppDriver.tap(languages, list.getChildAt(2))
        assertEquals("French (française)", languages.currentLanguage)
        AppDriver.tap(languages, R.id.done)

        val restart = AppDriver.nextStarted()
        // Done starts the main screen again with FLAG_ACTIVITY_CLEAR_TASK, so the old task's
        // activities are cleared.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val restarted = AppDriver.follow(restart, MainActivityKt::class.java)
        assertEquals("fr", restarted.resources.configuration.locales[0].language)
        AppDriver.tap(restarted, R.id.bot_settings_Btn)
        // The settings row shows the chosen language followed by " >". The restarted app must
        // still list the saved scan.
        assertEquals("French (française) >", restarted.findViewById<TextView>(R.id.lang_hint_txt).text.toString())
        assertHistoryListsTheScan(restarted)
    }

    @Test
    fun choosingDarkModeRestartsTheAppDark() {
        openSettings()
        saveScan()
        AppDriver.tap(main, row(R.id.themesSwitchBtn))
        // The theme dialog's dark button sets the app-wide night mode and starts the main screen
        // again.
        AppDriver.tap(main, ShadowDialog.getLatestDialog().findViewById<View>(R.id.darkModeBtn))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        val restarted = AppDriver.follow(AppDriver.nextStarted(), MainActivityKt::class.java)
        settle(restarted, 1000)
        // Only the night bits of uiMode are compared; the other uiMode fields are masked out.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, restarted.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertHistoryListsTheScan(restarted)
    }

    @Test
    fun deleteAllHistoryEmptiesTheTables() {
        openSettings()
        // The delete-all action must empty all of these tables. Each gets one row by raw SQL that
        // fills only the columns named in these inserts.
        val tables = listOf("scan_data", "scan_data_bookmark", "generate_data", "generate_bookmark_data", "card_data", "card_bookmark_data")
        val db = ScanDatabase.getInstance(main).openHelper.writableDatabase
        db.execSQL("INSERT INTO scan_data (scannedCode, bookMark, isFromScan) VALUES (?, 1, 1)", arrayOf<Any>("scanned"))
        db.execSQL("INSERT INTO scan_data_bookmark (scannedId, scannedCode, bookMark) VALUES (1, ?, 1)", arrayOf<Any>("scanned"))
        db.execSQL("INSERT INTO generate_data (scannedCode, isFromScan, bookMark) VALUES (?, 0, 1)", arrayOf<Any>("created"))
        db.execSQL("INSERT INTO generate_bookmark_data (scannedId, scannedCode) VALUES (1, ?)", arrayOf<Any>("created"))
        db.execSQL("INSERT INTO card_data (cardName, cardNumber) VALUES (?, 1)", arrayOf<Any>("card"))
        db.execSQL("INSERT INTO card_bookmark_data (cardId, cardName, cardNumber) VALUES (1, ?, 1)", arrayOf<Any>("card"))
        // Row counts, in the order of tables.
        fun rows() = tables.map { table -> db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) } }
        assertEquals(listOf(1, 1, 1, 1, 1, 1), rows())

        AppDriver.tap(main, row(R.id.general_delete))
        val dialog = ShadowDialog.getLatestDialog()
        AppDriver.tap(main, dialog.findViewById<View>(R.id.delete_btn))
        // One confirmation empties all six tables and closes the dialog.
        assertEquals(listOf(0, 0, 0, 0, 0, 0), rows())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun thePurchaseScreensBuyEndsUnpaidAndAdsStayOn() {
        openSettings()
        AppDriver.tap(main, row(R.id.btn_get_now))
        val purchase = AppDriver.follow(AppDriver.nextStarted(), AdsFreeActivity::class.java)
        // Starting the trial here ends with the initialisation-failed toast and leaves isPremium
        // false.
        AppDriver.tap(purchase, R.id.tv_start_free_trial)
        assertEquals(main.getString(R.string.service_initialinzation_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(isPremium(main))
        purchase.finish()
        AppDriver.closeFinished()

        // Still unpaid: the Get-now row stays and the help page asks for its ad
        assertTrue(row(R.id.pro_layout).isShown)
        // Cleared first, so only ad units requested after opening the help screen are counted.
        MobileAds.requestedAdUnits.clear()
        AppDriver.tap(main, row(R.id.helpBtn))
        AppDriver.follow(AppDriver.nextStarted(), HelpActivity::class.java)
        assertFalse(MobileAds.requestedAdUnits.isEmpty())
    }
}
