/*
 * Batch-scanning tests that drive the real main screen through AppDriver. scanBatch turns batch
 * mode on and launches the main screen. It then feeds two generated QR images, one at a time,
 * waiting each time until the batch counter reaches that count, and taps Done to keep the
 * BatchScanningResultFragment that appears. Each test then taps rows, menus and dialogs on that
 * list. It checks the same data from several sides: the rows on screen, the counter text, the
 * codes stored through the scan DAO and, where relevant, the shared scanList.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.batch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.popupWindow
import app.dialogs.scanList
import app.history.BatchScanningResultFragment
import app.history.ScannedBarcodeInfoFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.io.File
import java.io.FileOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Batch scanning: with `batch_scanning` on, two codes are put before the camera (the camera stand-in reads the
 * image named by `camera.image`), Done opens the batch list, and the test taps what a user taps there.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class BatchScanTest {
    /**
     * main and batch are set only by scanBatch, so every test calls it before anything else.
     */
    private lateinit var main: MainActivityKt
    private lateinit var batch: BatchScanningResultFragment
    /**
     * A getter rather than a stored value, so each access reaches the database instance that
     * exists at that moment, after newProcess has cleared the old one.
     */
    private val dao get() = ScanDatabase.getInstance(main).scanDao()
    /**
     * Sorted so the check does not depend on storage order. "first code" sorts before the second
     * code because 'f' comes before 'h'.
     */
    private val codes get() = dao.allScanData().map { it.scannedCode }.sorted()

    /**
     * Resetting both before and after keeps statics left by one test from reaching the next test
     * or the next class.
     */
    @Before
    @After
    fun newProcess() = AppDriver.newProcess()

    /**
     * Encodes the text as a 300-pixel QR matrix and draws it with a 40-pixel white border on each
     * side. A 300-wide matrix therefore becomes a 380×380 PNG in a temp file.
     */
    private fun image(text: String): File {
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bmp = Bitmap.createBitmap(matrix.width + 80, matrix.height + 80, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) if (matrix[x, y]) bmp.setPixel(x + 40, y + 40, Color.BLACK)
        return File.createTempFile("code", ".png").also { f -> FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * Each round sleeps 60 ms of real time so background threads can progress, then idles the
     * looper. AppDriver.idle(activity, 100) steps 100 ms twice, so the default 8 rounds advance
     * the clock 1600 ms.
     */
    private fun settle(activity: Activity, rounds: Int = 8) = repeat(rounds) { Thread.sleep(60); AppDriver.idle(activity, 100) }

    /** Batch mode on (as the Settings toggle stores it), two codes scanned, Done: the batch list. */
    private fun scanBatch() {
        // Both preference keys are written before launch, so the main screen starts with these
        // values.
        PrefsStore.getInstance(RuntimeEnvironment.getApplication()).apply {
            putBoolean("batch_scanning", true)
            putBoolean("manual_scanning", false)
        }
        main = AppDriver.launch(MainActivityKt::class.java)
        settle(main)
        // withIndex supplies n, so the counter must read "1" after the first image and "2" after
        // the second.
        for ((n, code) in listOf("first code", "https://example.org/two").withIndex()) {
            System.setProperty("camera.image", image(code).path)
            // Waits at most 40 × 2 settle rounds per code and stops early once the counter
            // matches. If it never matches, the later assertions fail instead.
            for (i in 0 until 40) {
                settle(main, 2)
                if (main.findViewById<TextView>(R.id.scanner_batch_count).text == "${n + 1}") break
            }
        }
        System.clearProperty("camera.image")
        AppDriver.tap(main, R.id.scanner_batch_done)
        settle(main)
        // The cast fails the test if Done put any other fragment into the result container.
        batch = main.supportFragmentManager.findFragmentById(R.id.toShowResultFragment) as BatchScanningResultFragment
    }

    private fun list() = batch.requireView().findViewById<RecyclerView>(R.id.items_recycler_view)
    private fun row(i: Int): View = list().getChildAt(i)
    /**
     * childCount covers only the attached rows, which is every row while the list holds two.
     */
    private fun rows() = (0 until list().childCount).map { row(it).findViewById<TextView>(R.id.itemTxt).text.toString() }
    private fun count() = batch.totalItemsText!!.text.toString()
    /**
     * The resource id the row's bookmark drawable was created from, which tests compare with
     * R.drawable.star_ic.
     */
    private fun star(i: Int) = shadowOf((row(i).findViewById<ImageView>(R.id.bookmark_img)).drawable).createdFromResId

    /**
     * Nothing is removed until delete_btn in the latest dialog is tapped, so this asserts that the
     * dialog is showing first.
     */
    private fun confirmDelete() {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        AppDriver.tap(main, dialog.findViewById<View>(R.id.delete_btn))
        settle(main)
    }

    @Test
    fun twoCodesScannedInBatchModeShowAsTwoRows() {
        scanBatch()
        assertEquals(listOf("first code", "https://example.org/two"), rows())
        assertEquals("2 results", count())
        assertEquals(listOf("first code", "https://example.org/two"), codes)

        AppDriver.tap(main, batch.searchBtn)
        assertEquals(View.VISIBLE, batch.searchLayout!!.visibility)
        // Upper-case input still matches the lower-case second code, so the search ignores case;
        // "first code" drops out.
        batch.searchTxt!!.setText("EXAMPLE")
        settle(main)
        assertEquals(listOf("https://example.org/two"), rows())
        // Closing the search hides its bar and brings back the full, unfiltered list.
        AppDriver.tap(main, batch.backSearchBtn)
        assertEquals(View.GONE, batch.searchLayout!!.visibility)
        assertEquals(listOf("first code", "https://example.org/two"), rows())
    }

    @Test
    fun aRowOpensItsResultAndBackReturnsToTheList() {
        scanBatch()
        // A row tap replaces the list with the row's result screen in the same container.
        AppDriver.tap(main, row(0))
        settle(main)
        val result = main.supportFragmentManager.findFragmentById(R.id.toShowResultFragment) as ScannedBarcodeInfoFragment
        assertEquals("first code", result.requireView().findViewById<TextView>(R.id.resultTextView).text.toString())
        // The row's own type, not the last scanned code's (a URL)
        assertEquals("Text", result.requireView().findViewById<TextView>(R.id.type_txt).text.toString())

        // Back from a batch row returns to the list; no rating prompt comes first
        main.onBackPressed()
        settle(main)
        assertTrue(batch.isVisible)
        // Null means no dialog was shown at any point on the way back.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf("first code", "https://example.org/two"), rows())
    }

    @Test
    fun aRowEditedElsewhereComesBackUpdated() {
        scanBatch()
        // The result screen's star marks the list row
        AppDriver.tap(main, row(0))
        settle(main)
        val result = main.supportFragmentManager.findFragmentById(R.id.toShowResultFragment) as ScannedBarcodeInfoFragment
        // The star on the result screen marks the stored row, and the list shows it once back.
        AppDriver.tap(main, result.requireView().findViewById(R.id.favourite_Img))
        main.onBackPressed()
        settle(main)
        assertEquals(R.drawable.star_ic, star(0))

        // The create form's edit replaces the row's code
        AppDriver.tap(main, row(0).findViewById(R.id.moreIcon))
        // popupWindow is the shared static set when the row menu opens. The edit activity is built
        // by hand from the next started intent, which keeps main alive for the checks.
        AppDriver.tap(main, popupWindow!!.contentView.findViewById(R.id.editContent))
        val edit = Robolectric.buildActivity(GenerateInfoActivity::class.java, AppDriver.nextStarted()).setup().get()
        settle(edit)
        AppDriver.tap(edit, R.id.generate_info_edit_icon)
        edit.findViewById<EditText>(R.id.createQRItemTxt).setText("first code edited")
        AppDriver.tap(edit, R.id.generate_info_done)
        // Settles up to 40 times while the edit screen has not finished, then lets main react to
        // its return.
        for (i in 0 until 40) if (!edit.isFinishing) settle(edit, 2)
        settle(main)
        assertEquals(listOf("first code edited", "https://example.org/two"), rows())
        // Checking codes shows the database row changed, not only the list text.
        assertEquals(listOf("first code edited", "https://example.org/two"), codes)
    }

    @Test
    fun bookmarkStarsTheRow() {
        scanBatch()
        AppDriver.tap(main, row(0).findViewById(R.id.bookmark_img))
        settle(main)
        assertEquals(R.drawable.star_ic, star(0))
        // The stored row's bookMark becomes 1, not just the drawable.
        assertEquals(1, dao.allScanData().single { it.scannedCode == "first code" }.bookMark)
    }

    @Test
    fun deleteRowAsksThenRemovesIt() {
        scanBatch()
        AppDriver.tap(main, row(0).findViewById(R.id.moreIcon))
        AppDriver.tap(main, popupWindow!!.contentView.findViewById(R.id.deleteTXT))
        // Two rows remain while the confirm dialog is open.
        assertEquals(2, rows().size)
        confirmDelete()
        assertEquals(listOf("https://example.org/two"), rows())
        assertEquals("1 results", count())
        // scanList, which holds the batch, drops the deleted code too.
        assertEquals(listOf("https://example.org/two"), scanList.map { it.scannedCode })
        assertEquals(listOf("https://example.org/two"), codes)
    }

    @Test
    fun deleteSelectedRemovesOnlyTheSelectedRows() {
        scanBatch()
        // A long press enters selection mode with that row selected, so the counter turns into "1
        // Selected".
        row(0).performLongClick()
        settle(main)
        assertEquals("1 Selected", count())
        AppDriver.tap(main, batch.selectUnSelectBtn)
        assertEquals("2 Selected", count())
        // A second tap clears the selection and leaves selection mode, so the counter is back to
        // "2 results".
        AppDriver.tap(main, batch.selectUnSelectBtn)
        assertEquals("2 results", count())

        row(1).performLongClick()
        settle(main)
        // With only row 1 selected, delete removes just that row, both from the list and from
        // storage.
        AppDriver.tap(main, batch.deleteBtn)
        confirmDelete()
        assertEquals(listOf("first code"), rows())
        assertEquals(listOf("first code"), codes)
    }

    @Test
    fun removeAllEmptiesTheBatchAndReturnsToTheScanner() {
        scanBatch()
        // With nothing selected, delete takes the whole batch. Once it is empty, the scanner is
        // shown again.
        AppDriver.tap(main, batch.deleteBtn)
        confirmDelete()
        assertTrue(codes.isEmpty())
        assertTrue(scanList.isEmpty())
        assertEquals(View.VISIBLE, main.scannerContainer!!.visibility)
    }

    @Test
    fun exportWritesACsvWithBoth() {
        scanBatch()
        AppDriver.tap(main, batch.optionsBtn)
        AppDriver.tap(main, batch.optionsPopup!!.contentView.findViewById(R.id.batchSaveCsvOption))
        settle(main)
        // single() fails unless the Downloads "QR Scanner" folder holds exactly one file.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QR Scanner").listFiles()!!.single()
        assertTrue(saved.name, saved.name.matches(Regex("History_\\d+\\.csv")))
        val lines = saved.readLines()
        assertTrue(lines[0].startsWith("Scan Id,Scan Code,Scan Type"))
        // After the header line, the second comma-separated field of each line is the code.
        assertEquals(listOf("first code", "https://example.org/two"), lines.drop(1).map { it.split(",")[1] })
        assertEquals("CSV file saved in " + saved.path, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheBatchAsCsvOrTxt() {
        scanBatch()
        // Both share options are run in turn. Each starts a chooser whose EXTRA_INTENT is the send
        // intent, with the file under EXTRA_STREAM.
        for ((option, type) in listOf(R.id.batchShareCsvOption to "text/csv", R.id.batchShareTxtOption to "text/plain")) {
            AppDriver.tap(main, batch.optionsBtn)
            AppDriver.tap(main, batch.optionsPopup!!.contentView.findViewById(option))
            settle(main)
            val send = AppDriver.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(type, send.type)
            // The shared file is read back through the content resolver, which is how a receiving
            // app would read it.
            val text = main.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.bufferedReader().readText()
            assertTrue(text, text.contains("first code") && text.contains("https://example.org/two"))
        }
    }

    @Test
    fun backTearsTheListDownAndClearsTheBatch() {
        scanBatch()
        // Back removes the list, empties scanList, sets currentScreen to 0, hides the result
        // container and shows the scanner.
        main.onBackPressed()
        settle(main)
        assertFalse(batch.isAdded)
        assertTrue(scanList.isEmpty())
        assertEquals(0, AppState.currentScreen)
        assertEquals(View.GONE, main.resultContainer!!.visibility)
        assertEquals(View.VISIBLE, main.scannerContainer!!.visibility)
        // The scanned codes stay in history
        assertEquals(listOf("first code", "https://example.org/two"), codes)
    }
}
