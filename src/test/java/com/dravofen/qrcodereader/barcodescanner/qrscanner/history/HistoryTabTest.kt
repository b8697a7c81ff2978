/*
 * Drives the history page from the app's own start. Rows are written straight to the database with
 * the fields the app would save. openHistory then launches the main screen, taps the history
 * button and finds the HistoryBaseFragment. Its three tabs, with scans, created codes and starred
 * codes, are addressed by index through tabView, list, rows and row. The toolbar helper reports
 * which toolbar views are visible, so tests can tell normal, selection and search modes apart.
 * Taps go through tap, which requires the view to be shown and then settles, because the lists
 * load on IO threads and post back to the main looper.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.history

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.popupWindow
import app.history.HistoryBaseFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The history page (main page 2): its three tabs, toolbar, row actions and More menu, driven from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HistoryTabTest {
    private lateinit var main: MainActivityKt
    private lateinit var history: HistoryBaseFragment
    private val dao get() = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()
    /**
     * The default shared preferences file is named after the package plus _preferences; mode 0 is
     * private.
     */
    private val prefs get() = main.getSharedPreferences(main.packageName + "_preferences", 0)
    private val downloads get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QR Scanner")

    @Before
    @After
    fun newProcess() = AppDriver.newProcess()

    // A scan saved as ScannedBarcodeInfoFragment.saveScanData saves it
    private fun scan(code: String, type: String = "TEXT", time: Long = NOV_14) {
        // The result field holds ZXing's Result for the code as Gson JSON. The timestamp and
        // sqlDate are the same millisecond value as text, and the date text is formatted from it
        // in English.
        val entity = ScanDataEntity(
            0, code, type, "/sdcard/scan.png", time.toString(), Gson().toJson(Result(code, null, null, BarcodeFormat.QR_CODE)),
            SimpleDateFormat("dd MMM,  hh:mm", Locale.ENGLISH).format(time), time.toString(), 0, null
        )
        // Marks the row as a scan for any code that reads isFromScan.
        entity.isFromScan = true
        dao.insertScanData(entity)
    }

    // A code saved as GenerateResultActivity saves it
    private fun created(code: String, type: String = "TEXT", time: Long = NOV_14) {
        val entity = GenerateDataEntity(0, code, type, time.toString(), time.toString(), 0, null)
        entity.generateImgPath = "/sdcard/created.png"
        entity.stylishQRModel = ""
        dao.insertGenerateData(entity)
    }

    private fun openHistory() {
        main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle()
        // The fragment is looked up among the main screen's fragments once the page is shown;
        // first throws if none is a HistoryBaseFragment.
        history = main.supportFragmentManager.fragments.first { it is HistoryBaseFragment } as HistoryBaseFragment
    }

    // The lists load on IO threads: let them run, then the main looper
    private fun settle() = repeat(10) {
        Thread.sleep(40)
        AppDriver.idle(main, 100)
    }

    private fun tap(view: View) {
        // Requiring isShown keeps tests from tapping a view a user could not reach, such as a
        // button of a toolbar mode that is not active.
        assertTrue("a user can't tap a hidden view", view.isShown)
        AppDriver.tap(main, view)
        settle()
    }

    private fun showTab(tab: Int) = tap(history.tabLayout!!.getTabAt(tab)!!.view)

    /**
     * Indexes 0, 1 and 2 map to allFragment, csvFragment and textFragment; requireView throws if
     * that tab's view has not been created yet.
     */
    private fun tabView(tab: Int) = listOf(history.allFragment, history.csvFragment, history.textFragment)[tab]!!.requireView()

    private fun list(tab: Int): RecyclerView = tabView(tab).findViewById(R.id.scanRecView)

    // The rows a tab shows: "# <day>" for a header, else the code
    private fun rows(tab: Int): List<String> = list(tab).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.map {
            // A child without itemTxt is taken for a day header. Only laid-out children are read,
            // so the list reflects what is on screen, not the whole adapter.
            it.findViewById<TextView>(R.id.itemTxt)?.text?.toString() ?: ("# " + it.findViewById<TextView>(R.id.time_line_txt_header).text)
        }
    }

    private fun row(tab: Int, code: String): View = list(tab).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.itemTxt)?.text?.toString() == code }
    }

    /**
     * Counts rows whose selection box is visible, 0 when selection mode is off.
     */
    private fun selectionBoxes(tab: Int) = list(tab).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.selectedItem)?.isShown == true }.size
    }

    /**
     * Visible views in this fixed order; texts give their text and other views their resource
     * entry name. So a normal toolbar reads History, searchBtn, filterBtn, and selection mode
     * starts with Selected and the count.
     */
    private fun toolbar() = listOf(
        history.mTitleTxt, history.mSelectTedCounterTxt, history.mCancelBtn, history.mDeleteBtn, history.mSearchBtn,
        history.mFilterBtn, history.mSelect_UnSelect_Btn, history.mSearchLayout
    ).filter { it.isShown }.map { if (it is TextView) it.text.toString() else main.resources.getResourceEntryName(it.id) }

    private fun search(text: String) {
        tap(history.mSearchBtn)
        history.mSearchTxt.setText(text)
        settle()
    }

    private fun more(row: Int) {
        tap(history.mOptionsBtn)
        // The More menu is a dialog; the given id picks its entry.
        tap(ShadowDialog.getLatestDialog().findViewById(row))
    }

    private fun rowMenu(tab: Int, code: String, item: Int) {
        tap(row(tab, code).findViewById(R.id.moreIcon))
        // popupWindow is the row menu that the moreIcon tap shows.
        tap(popupWindow!!.contentView.findViewById(item))
    }

    private fun deleteSelected() {
        tap(history.mDeleteBtn)
        // Delete asks for confirmation in a dialog, and delete_btn confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn))
    }

    private fun import(file: File) {
        more(R.id.cl_import_csv)
        // Import must start a picker for result with request code 1998, wrapping an intent typed
        // for CSV. The test answers it as a picker would, with RESULT_OK and a file Uri.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(1998, picker.requestCode)
        assertEquals("text/comma-separated-values", (picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.type)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    @Test
    fun threeSavedScansShowUnderTheirDayHeaders() {
        scan("first", time = NOV_14)
        scan("second", time = NOV_14 + HOUR)
        scan("third", time = NOV_17)
        created("made", time = NOV_17)
        openHistory()

        // Days are newest first, and within Nov 14 the later scan is first. The created code is
        // not in the scans tab.
        assertEquals(listOf("# Nov 17, 2023", "third", "# Nov 14, 2023", "second", "first"), rows(0))
        // With rows present, the empty state's scan button is hidden.
        assertFalse(tabView(0).findViewById<View>(R.id.move_to_scan_btn).isShown)
        showTab(1)
        assertEquals(listOf("# Nov 17, 2023", "made"), rows(1))
    }

    @Test
    fun emptyTabsOfferToScanOrCreate() {
        openHistory()

        assertTrue(tabView(0).findViewById<View>(R.id.noItemsTxtScan).isShown)
        tap(tabView(0).findViewById(R.id.move_to_scan_btn))
        // The empty-state buttons move the pager: 0 is the scan page and 1 the create page.
        assertEquals(0, main.pager!!.currentItem)

        tap(main.findViewById(R.id.bot_history_Btn))
        showTab(1)
        assertTrue(tabView(1).findViewById<View>(R.id.noItemsTxt).isShown)
        tap(tabView(1).findViewById(R.id.move_to_create_btn))
        assertEquals(1, main.pager!!.currentItem)
    }

    @Test
    fun searchNarrowsTheShownTab() {
        scan("hello")
        scan("world")
        created("hello there")
        created("other")
        openHistory()

        // Search ignores case: HEL finds hello.
        search("HEL")
        assertEquals(listOf("# Nov 14, 2023", "hello"), rows(0))
        // Leaving search restores the full list.
        tap(history.backSearchBtn!!)
        assertEquals(listOf("# Nov 14, 2023", "world", "hello"), rows(0))

        showTab(1)
        search("there")
        assertEquals(listOf("# Nov 14, 2023", "hello there"), rows(1))
    }

    @Test
    fun filterShowsOnlyTheChosenType() {
        scan("hello")
        scan("https://example.org", "URL")
        openHistory()

        tap(history.mFilterBtn)
        // In the filter list, the third child is URL and the first child clears the filter, as the
        // full list afterwards shows.
        val urlRow = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.filterRecyclerView).getChildAt(2)
        assertEquals("URL", urlRow.findViewById<TextView>(R.id.filterItemTxt).text.toString())
        tap(urlRow.findViewById(R.id.filterItemBtn))
        assertEquals(listOf("# Nov 14, 2023", "https://example.org"), rows(0))

        tap(history.mFilterBtn)
        tap(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.filterRecyclerView).getChildAt(0).findViewById(R.id.filterItemBtn))
        assertEquals(listOf("# Nov 14, 2023", "https://example.org", "hello"), rows(0))
    }

    @Test
    fun switchingTabsEndsSearchAndSelection() {
        scan("hello")
        scan("world")
        openHistory()

        search("hel")
        // Switching tab closes search, and back on tab 0 the list is unfiltered again.
        showTab(1)
        assertEquals(listOf("History"), toolbar().take(1))
        assertFalse(history.mSearchLayout.isShown)
        showTab(0)
        assertEquals(listOf("# Nov 14, 2023", "world", "hello"), rows(0))

        // A long press starts selection; leaving and returning to the tab must drop it.
        row(0, "hello").findViewById<View>(R.id.itemLayout).performLongClick()
        settle()
        assertEquals(listOf("Selected", "1"), toolbar().take(2))
        showTab(1)
        showTab(0)
        assertEquals(0, selectionBoxes(0))
        assertEquals("History", toolbar().first())
    }

    @Test
    fun deletingTwoSelectedScansLeavesOne() {
        scan("first")
        scan("second")
        scan("third")
        created("made")
        openHistory()

        // The long press selects a first row and starts selection mode; after that a plain tap
        // adds a row.
        row(0, "first").findViewById<View>(R.id.itemLayout).performLongClick()
        settle()
        tap(row(0, "second").findViewById(R.id.itemLayout))
        assertEquals(listOf("Selected", "2"), toolbar().take(2))
        deleteSelected()

        assertEquals(listOf("# Nov 14, 2023", "third"), rows(0))
        // Only the two selected scans are gone; the created code stays.
        assertEquals(listOf("third"), dao.allScanData().map { it.scannedCode })
        assertEquals(listOf("made"), dao.allGenerateData().map { it.scannedCode })
        assertEquals("History", toolbar().first())
    }

    @Test
    fun deletingASelectedCreatedCodeLeavesTheScans() {
        // Both tables number their rows from 1
        created("made")
        created("kept")
        scan("scanned")
        openHistory()
        showTab(1)

        // The created row made has id 1, as does the scan; deleting it must not remove the scan
        // with that id.
        row(1, "made").findViewById<View>(R.id.itemLayout).performLongClick()
        settle()
        assertEquals(listOf("Selected", "1"), toolbar().take(2))
        deleteSelected()

        assertEquals(listOf("# Nov 14, 2023", "kept"), rows(1))
        assertEquals(listOf("kept"), dao.allGenerateData().map { it.scannedCode })
        assertEquals(listOf("scanned"), dao.allScanData().map { it.scannedCode })
    }

    @Test
    fun selectAllAndBothCancelsLeaveTheRows() {
        scan("first")
        scan("second")
        scan("third")
        openHistory()

        row(0, "first").findViewById<View>(R.id.itemLayout).performLongClick()
        settle()
        // Select all picks all three rows.
        tap(history.mSelect_UnSelect_Btn)
        assertEquals(listOf("Selected", "3"), toolbar().take(2))
        assertEquals(3, selectionBoxes(0))
        // Cancel restores the normal toolbar and clears every box.
        tap(history.mCancelBtn)
        assertEquals(listOf("History", "searchBtn", "filterBtn"), toolbar())
        assertEquals(0, selectionBoxes(0))

        row(0, "first").findViewById<View>(R.id.itemLayout).performLongClick()
        settle()
        tap(history.mDeleteBtn)
        // Cancel in the confirmation dialog deletes nothing and also ends selection mode.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn))
        assertEquals(3, dao.allScanData().size)
        assertEquals(listOf("History", "searchBtn", "filterBtn"), toolbar())
    }

    @Test
    fun rowMenuDeletesOneRow() {
        scan("keep")
        scan("drop")
        openHistory()

        rowMenu(0, "drop", R.id.deleteTXT)

        assertEquals(listOf("# Nov 14, 2023", "keep"), rows(0))
        assertEquals(listOf("keep"), dao.allScanData().map { it.scannedCode })
    }

    @Test
    fun starMakesAScanAFavourite() {
        scan("hello")
        scan("world")
        openHistory()

        // The star toggles. The first tap sets bookMark to 1 and the row appears in tab 2; the
        // second tap sets it back to 0.
        tap(row(0, "hello").findViewById(R.id.bookmark_img))
        assertEquals(1, dao.allScanData().first { it.scannedCode == "hello" }.bookMark)
        showTab(2)
        assertEquals(listOf("# Nov 14, 2023", "hello"), rows(2))

        showTab(0)
        tap(row(0, "hello").findViewById(R.id.bookmark_img))
        assertEquals(0, dao.allScanData().first { it.scannedCode == "hello" }.bookMark)
    }

    @Test
    fun editOpensTheCreateFormWithTheRow() {
        scan("hello")
        openHistory()

        rowMenu(0, "hello", R.id.editContent)

        val form = AppDriver.nextStarted()
        assertEquals(GenerateInfoActivity::class.java.name, form.component!!.className)
        // The edit intent carries a generate_info bundle with the content, the filter type,
        // is_edit true and the scan's id.
        val bundle = form.getBundleExtra("generate_info")!!
        assertEquals("hello", bundle.getString("content"))
        assertEquals("TEXT", bundle.getString("filter_type"))
        assertTrue(bundle.getBoolean("is_edit"))
        assertEquals(dao.allScanData()[0].scannedId, bundle.getInt("id"))
        val shown = AppDriver.follow(form, GenerateInfoActivity::class.java)
        assertEquals("hello", shown.findViewById<TextView>(R.id.text_input).text.toString())
    }

    @Test
    fun openingARowShowsItsResult() {
        scan("hello")
        created("made")
        openHistory()

        tap(row(0, "hello").findViewById(R.id.itemLayout))
        val result = AppDriver.nextStarted()
        // Opening a row writes filterTypeFragment and barcode_id to preferences: SCAN for a scan
        // row, CREATE for a created one, and a created row also stores its code in bc_raw.
        assertEquals("SCAN", prefs.getString("filterTypeFragment", null))
        assertEquals(dao.allScanData()[0].scannedId, prefs.getInt("barcode_id", 0))
        val shown = AppDriver.follow(result, UpdatedScannedBarcodeInfoActivity::class.java)
        assertEquals("hello", shown.findViewById<TextView>(R.id.resultTextView).text.toString())

        showTab(1)
        tap(row(1, "made").findViewById(R.id.itemLayout))
        assertEquals(UpdatedScannedBarcodeInfoActivity::class.java.name, AppDriver.nextStarted().component!!.className)
        assertEquals("CREATE", prefs.getString("filterTypeFragment", null))
        assertEquals("made", prefs.getString("bc_raw", null))
    }

    @Test
    fun moreSavesTheTabAsCsvAndTxtInDownloads() {
        scan("hello")
        // The comma and quotes test CSV quoting: the field is wrapped in quotes and each inner
        // quote is doubled.
        scan("a, \"quoted\" one")
        openHistory()

        more(R.id.cl_save_csv)
        more(R.id.cl_save_txt)

        val csv = downloads.listFiles()!!.single { it.name.endsWith(".csv") }.readLines()
        // The header plus one line per scan makes 3 lines.
        assertEquals("Scan Id,Scan Code,Scan Type,Timestamp,Result,Date,SqlDate,BookMark,Note,Image Path", csv[0])
        assertEquals(3, csv.size)
        // The later scan, id 2, comes first.
        assertTrue(csv[1].startsWith("2,\"a, \"\"quoted\"\" one\",TEXT,$NOV_14,"))
        // The TXT file has one code per line, newest first.
        assertEquals(listOf("a, \"quoted\" one", "hello"), downloads.listFiles()!!.single { it.name.endsWith(".txt") }.readLines())
    }

    @Test
    fun moreSharesTheCsvThroughTheFileProvider() {
        scan("hello")
        openHistory()

        more(R.id.cl_share_csv)

        val chooser = AppDriver.nextStarted()
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/csv", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared Uri comes from the app's FileProvider authority and reads back through the
        // content resolver.
        assertEquals(main.packageName + ".FileProvider", uri.authority)
        val text = main.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue(text.lines()[1].startsWith("1,hello,TEXT,"))
    }

    @Test
    fun importingTheExportedCsvBringsTheRowsBack() {
        scan("hello")
        scan("https://example.org", "URL")
        openHistory()
        // The CSV is saved first, then every row is selected and deleted, so the import starts
        // from an empty table.
        more(R.id.cl_save_csv)
        row(0, "hello").findViewById<View>(R.id.itemLayout).performLongClick()
        settle()
        tap(history.mSelect_UnSelect_Btn)
        deleteSelected()
        assertTrue(dao.allScanData().isEmpty())

        import(downloads.listFiles()!!.single())

        // Import order is not checked, hence the sorting.
        assertEquals(listOf("hello", "https://example.org"), dao.allScanData().map { it.scannedCode }.sorted())
        assertEquals(listOf("hello", "https://example.org"), rows(0).drop(1).sorted())
        assertEquals(main.getString(R.string.importing_successfull), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun createdCodesExportAndImportInTheirOwnLayout() {
        created("made")
        openHistory()
        showTab(1)
        more(R.id.cl_save_csv)
        rowMenu(1, "made", R.id.deleteTXT)
        assertTrue(dao.allGenerateData().isEmpty())

        val csv = downloads.listFiles()!!.single()
        // Created codes use their own header, with image path and style model. Import puts them
        // back into the created table only, image path included.
        assertEquals("Scan Id,Scan Code,Scan Type,Timestamp,SqlDate,Image Path,BookMark,Note,StyleModel", csv.readLines()[0])
        import(csv)

        assertEquals(listOf("made"), dao.allGenerateData().map { it.scannedCode })
        assertEquals("/sdcard/created.png", dao.allGenerateData()[0].generateImgPath)
        assertTrue(dao.allScanData().isEmpty())
        assertEquals(listOf("# Nov 14, 2023", "made"), rows(1))
    }

    @Test
    fun importRefusesAFileThatIsNotAHistoryExport() {
        scan("hello")
        openHistory()
        // A CSV with other headers must be refused with the unsupported file toast and leave the
        // history as it was.
        val other = File(main.cacheDir, "contacts.csv")
        other.writeText("Name,Phone\nAnn,555\n")

        import(other)

        assertEquals(main.getString(R.string.unsupported_file), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("hello"), dao.allScanData().map { it.scannedCode })
    }

    @Test
    fun deletingAtLeast950SelectedCreatedCodesKeepsTheOthers() {
        // From 950 selected rows the table is emptied and the unselected rows written back
        ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).runInTransaction {
            for (i in 1..950) created("code $i", time = NOV_14)
            created("newest", time = NOV_17)
        }
        scan("scanned")
        openHistory()
        showTab(1)

        // Long press on newest, select all, then tap newest again to unselect it: 951 rows minus
        // one leaves 950 selected, the threshold named above.
        row(1, "newest").findViewById<View>(R.id.itemLayout).performLongClick()
        settle()
        tap(history.mSelect_UnSelect_Btn)
        tap(row(1, "newest").findViewById(R.id.itemLayout))
        assertEquals(listOf("Selected", "950"), toolbar().take(2))
        deleteSelected()

        // Only the unselected created row remains, and the scans are untouched.
        assertEquals(listOf("newest"), dao.allGenerateData().map { it.scannedCode })
        assertEquals(listOf("scanned"), dao.allScanData().map { it.scannedCode })
        assertEquals(listOf("# Nov 17, 2023", "newest"), rows(1))
    }

    @Test
    fun scansSavedFromAnotherThreadWhileTheListIsLaidOut() {
        // 150 scans a minute apart, with the list then scrolled to its end.
        for (i in 1..150) scan("code $i", time = NOV_14 + i * MINUTE)
        openHistory()
        val rv = list(0)
        rv.scrollToPosition(150)
        AppDriver.idle(main, 100)

        // A scan saved each turn of the main looper reloads the list on an IO thread while the user scrolls its end
        val turns = AtomicInteger()
        // The writer saves one scan and then waits until the loop below finishes a turn. Each save
        // is therefore followed by an idle of the main looper and six scrolls.
        val writer = thread(isDaemon = true) {
            for (i in 151..450) {
                val turn = turns.get()
                scan("code $i", time = NOV_14 + i * MINUTE)
                while (turns.get() == turn) Thread.onSpinWait()
            }
        }
        while (writer.isAlive) {
            AppDriver.idle(main, 0)
            repeat(3) {
                rv.scrollBy(0, -300)
                rv.scrollBy(0, 300)
            }
            turns.incrementAndGet()
        }
        var waits = 0
        // Waits up to 100 settles for 450 scans plus one day header, 451 items.
        while (rv.adapter!!.itemCount != 451 && waits++ < 100) settle()

        rv.scrollToPosition(0)
        AppDriver.idle(main, 100)
        // Newest first after the header: code 450, then code 449.
        assertEquals(listOf("# Nov 14, 2023", "code 450", "code 449"), rows(0).take(3))
    }

    @Test
    fun aColourPickedInSettingsIsAppliedOnceOnHistory() {
        openHistory()
        tap(main.findViewById(R.id.bot_settings_Btn))
        // The fourth colour in the settings list sets color_scheme_change_happen.
        tap(main.findViewById<RecyclerView>(R.id.colorsRV).getChildAt(3).findViewById(R.id.colorItem))
        assertTrue(prefs.getBoolean("color_scheme_change_happen", false))

        tap(main.findViewById(R.id.bot_history_Btn))

        // Showing history applies the colour and clears the flag, so it is applied once; the scan
        // button then carries the selected colour.
        assertFalse(prefs.getBoolean("color_scheme_change_happen", false))
        assertEquals(prefs.getInt("selected_color_scheme", 0), history.allFragment!!.moveToScanButton!!.cardBackgroundColor.defaultColor)
    }

    companion object {
        // Noon UTC, the same day in any time zone within 11 hours
        const val NOV_14 = 1699963200000L
        /**
         * Three days after NOV_14: 3 × 86,400,000 ms later.
         */
        const val NOV_17 = 1700222400000L
        const val HOUR = 3600000L
        const val MINUTE = 60000L
    }
}
