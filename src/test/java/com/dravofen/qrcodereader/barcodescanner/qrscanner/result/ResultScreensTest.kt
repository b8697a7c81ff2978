/*
 * Runs the app's scan result screens end to end under Robolectric. Each test encodes a string as a
 * barcode image with ZXing and points the camera at that file through a system property. It waits
 * for the main screen's result fragment, then taps what a user taps and checks the started
 * intents, the clipboard, the scan row in ScanDatabase, files in Downloads, dialogs, toasts or
 * recorded print jobs. scan and showToCamera produce the fragment, settle and settleUntil pump the
 * main looper while background work runs, and openFromHistory reaches the same result through the
 * History tab. RecordingPrintManager collects print job names in a static list that print tests
 * clear first.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.result

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.NoteDialog
import app.dialogs.PrefsStore
import app.history.ScannedBarcodeInfoFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import lookup.LookupServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The result of a scan, shown in the main screen: the scan is put before the camera (the camera
 * stand-in reads the image file named by `camera.image`), the scanner decodes it and shows the
 * result screen, and the test taps what a user taps there.
 */
@RunWith(RobolectricTestRunner::class)
class ResultScreensTest {
    /**
     * Set only by lookups, so that reset can stop the lookup server; it stays null in tests that
     * never call lookups.
     */
    private var server: LookupServer? = null

    @After
    fun reset() {
        // The ?. call skips the stop when no server was started, and AppDriver.newProcess runs
        // afterwards either way, after every test, passed or failed.
        server?.stop()
        AppDriver.newProcess()
    }

    /** Starts the app with [text] as [format] before the camera and waits for its result screen. */
    private fun scan(
        text: String,
        format: BarcodeFormat = BarcodeFormat.QR_CODE,
        settings: (PrefsStore) -> Unit = {}
    ): Pair<MainActivityKt, ScannedBarcodeInfoFragment> {
        // The settings lambda runs after launch but before any image is put before the camera, so
        // preferences are written before the scan happens.
        val main = AppDriver.launch(MainActivityKt::class.java)
        settings(PrefsStore.getInstance(main))
        return main to showToCamera(main, text, format)
    }

    /** Puts [text] as [format] before the camera and waits for the main screen to show its result. */
    private fun showToCamera(main: MainActivityKt, text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): ScannedBarcodeInfoFragment {
        // QR codes are encoded at 300 by 300; every other format is encoded at 400 by 150, a wide
        // and short shape for linear codes such as CODE_128 and EAN_13.
        val square = format == BarcodeFormat.QR_CODE
        val matrix = MultiFormatWriter().encode(text, format, if (square) 300 else 400, if (square) 300 else 150)
        // The canvas is 80 pixels larger than the matrix in each direction, and the loop below
        // draws at an offset of 40, which leaves a white margin of 40 pixels on every side; a 300
        // by 300 QR matrix gives a 380 by 380 bitmap.
        val bmp = Bitmap.createBitmap(matrix.width + 80, matrix.height + 80, Bitmap.Config.ARGB_8888)
        // A new ARGB_8888 bitmap starts fully transparent, and only dark modules are painted
        // afterwards, so the whole image is filled with white first.
        bmp.eraseColor(Color.WHITE)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) if (matrix[x, y]) bmp.setPixel(x + 40, y + 40, Color.BLACK)
        val file = File.createTempFile("code", ".png")
        // PNG is lossless, so the pixels the camera reads are exactly those drawn here.
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The property stays set only while polling and is cleared right after the loop, so a
        // later showToCamera call or test never picks up a stale image.
        System.setProperty("camera.image", file.path)
        var fragment: ScannedBarcodeInfoFragment? = null
        // Polls for at most 20 rounds of settle; each round sleeps 8 times 60 ms, so the loop
        // sleeps up to about 9.6 seconds before giving up.
        for (i in 0 until 20) {
            settle(main)
            fragment = main.supportFragmentManager.findFragmentById(R.id.toShowResultFragment) as? ScannedBarcodeInfoFragment
            // Both checks are needed: when showToCamera is called again on the same activity, the
            // previous result fragment can still be found until the new scan replaces it, so a
            // fragment with a view alone is not enough.
            if (fragment?.view != null && fragment.content == text) break
        }
        System.clearProperty("camera.image")
        // If the loop ran out, these asserts fail with the scanned text in the message instead of
        // a null pointer further on.
        assertNotNull("no result shown for $text", fragment?.view)
        assertEquals(text, fragment!!.content)
        // One more settle after the right result appears, before the caller starts reading or
        // tapping the screen.
        settle(main)
        return fragment
    }

    /** Runs the main looper while the app's background work (database, files, network) finishes. */
    private fun settle(activity: Activity) {
        // Fixed length with no condition: 8 rounds of a 60 ms sleep followed by AppDriver.idle.
        // Tests that wait for a specific state use settleUntil instead.
        repeat(8) {
            Thread.sleep(60)
            AppDriver.idle(activity, 100)
        }
    }

    /** Runs the main looper until [done] holds (at most a few seconds). */
    private fun settleUntil(activity: Activity, done: () -> Boolean) {
        // Checks done before the first sleep, so a state that already holds returns at once. If it
        // never holds, the loop ends quietly after 150 rounds, about 9 seconds of sleep, and the
        // assertion that follows reports the failure.
        for (i in 0 until 150) {
            if (done()) return
            Thread.sleep(60)
            AppDriver.idle(activity, 100)
        }
    }

    /**
     * Fails with an exception if root has no view with that id.
     */
    private fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** Taps the result action labelled [label] and returns the activity it started. */
    private fun tapAction(activity: Activity, root: View, label: String): Intent? {
        // Only rows that are currently attached children of the RecyclerView are searched, so an
        // action that is not laid out is not found, and first throws NoSuchElementException.
        val list = root.findViewById<RecyclerView>(R.id.scanned_rv)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.scannedItemTxt).text == label }
        AppDriver.tap(activity, row)
        // Null when the action starts no activity, as with copying a Wi-Fi password.
        return AppDriver.nextStarted()
    }

    /**
     * single throws unless the table holds exactly one scan, so tests that scan several codes
     * query allScanData directly.
     */
    private fun row(main: Activity) = ScanDatabase.getInstance(main).scanDao().allScanData().single()

    @Test
    fun urlResultShowsTheLinkAndOpensTheBrowser() {
        val (main, fragment) = scan("https://sho.rt.example/Xy7QpL")
        val root = fragment.requireView()
        assertEquals("URL", text(root, R.id.type_txt))
        assertEquals(R.drawable.gnic_url, shadowOf(root.findViewById<android.widget.ImageView>(R.id.type_img).drawable).createdFromResId)
        assertEquals("https://sho.rt.example/Xy7QpL", text(root, R.id.resultTextView))
        assertEquals("QR CODE", text(root, R.id.type_code_txt))
        // Expects a three-letter month, a two-digit day, a four-digit year and a 12-hour time
        // followed by AM or PM.
        assertTrue(text(root, R.id.dateTimeView).matches(Regex("\\w{3} \\d{2}, \\d{4} \\d{2}:\\d{2} [AP]M")))

        val started = tapAction(main, root, main.getString(R.string.open))!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://sho.rt.example/Xy7QpL", started.dataString)
        // Waits until the scan row exists before row reads it, since row needs exactly one.
        settleUntil(main) { ScanDatabase.getInstance(main).scanDao().allScanData().isNotEmpty() }
        assertEquals("https://sho.rt.example/Xy7QpL", row(main).scannedCode)
    }

    @Test
    fun textResultSearchesWithTheChosenEngine() {
        // The engine and country as Settings stores them
        val (main, fragment) = scan("hello world") { it.putString2("engine_address", "https://www.bing.co.uk/search?q=") }
        assertEquals("Text", text(fragment.requireView(), R.id.type_txt))
        val started = tapAction(main, fragment.requireView(), main.getString(R.string.open))!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.bing.co.uk/search?q=hello%20world", started.dataString)
    }

    @Test
    fun customActionOpensItsLinkWithTheCode() {
        // With the custom action enabled, its row is labelled by the stored name, and the {code}
        // placeholder in the link becomes the percent-encoded scan, so "hello world" gives
        // ?code=hello%20world.
        val (main, fragment) = scan("hello world") {
            it.putBoolean2("settings_custom_action", true)
            it.putString2("settings_custom_action_name", "Find it")
            it.putString2("settings_custom_action_link", "https://find.example.org/?code={code}")
        }
        val started = tapAction(main, fragment.requireView(), "Find it")!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://find.example.org/?code=hello%20world", started.dataString)
    }

    @Test
    fun wifiResultOpensWifiSettingsAndCopiesThePassword() {
        // The Wi-Fi string carries the network name in S, the security type in T and the password
        // in P; the result text starts with the network name.
        val (main, fragment) = scan("WIFI:S:HomeNet;T:WPA;P:secret123;;")
        val root = fragment.requireView()
        assertEquals("Wi-Fi", text(root, R.id.type_txt))
        assertTrue(text(root, R.id.resultTextView).startsWith("HomeNet"))
        assertEquals(Settings.ACTION_WIFI_SETTINGS, tapAction(main, root, main.getString(R.string.connect))!!.action)
        // The copy action starts no activity, so its return value is ignored and the result is
        // checked on the clipboard instead.
        tapAction(main, root, main.getString(R.string.copy_password))
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("secret123", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun contactResultAddsTheContact() {
        // The MECARD phone and email fields are expected as insert extras on an ACTION_INSERT
        // aimed at the contacts URI.
        val (main, fragment) = scan("MECARD:N:Doe,John;TEL:+15551234567;EMAIL:john@example.org;;")
        val started = tapAction(main, fragment.requireView(), main.getString(R.string.add_contact))!!
        assertEquals(Intent.ACTION_INSERT, started.action)
        assertEquals(ContactsContract.Contacts.CONTENT_URI, started.data)
        assertEquals("+15551234567", started.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        assertEquals("john@example.org", started.getStringExtra(ContactsContract.Intents.Insert.EMAIL))
    }

    @Test
    fun smsResultWritesTheMessage() {
        // SMSTO splits at the colon after the number: the number goes into the smsto: URI and the
        // rest into the sms_body extra.
        val (main, fragment) = scan("SMSTO:+15551234567:See you at 8")
        val started = tapAction(main, fragment.requireView(), main.getString(R.string.sms))!!
        assertEquals(Intent.ACTION_SENDTO, started.action)
        assertEquals("smsto:+15551234567", started.dataString)
        assertEquals("See you at 8", started.getStringExtra("sms_body"))
    }

    @Test
    fun emailResultWritesTheMailWithItsSubjectAndBody() {
        // The MATMSG fields TO, SUB and BODY map to the mailto: URI, the subject extra and the
        // text extra.
        val (main, fragment) = scan("MATMSG:TO:ann@example.org;SUB:Lunch;BODY:See you at 8;;")
        val started = tapAction(main, fragment.requireView(), main.getString(R.string.email))!!
        assertEquals(Intent.ACTION_SENDTO, started.action)
        assertEquals("mailto:ann@example.org", started.dataString)
        assertEquals("Lunch", started.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("See you at 8", started.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun code128ResultShowsItsFormat() {
        // Encoded in the 400 by 150 shape; the format line reads "Code 128", while the type line
        // comes from a string resource.
        val (main, fragment) = scan("ABC-12345", BarcodeFormat.CODE_128)
        val root = fragment.requireView()
        assertEquals("Code 128", text(root, R.id.type_code_txt))
        assertEquals("ABC-12345", text(root, R.id.resultTextView))
        assertEquals(main.getString(R.string.string_code_128), text(root, R.id.type_txt))
    }

    @Test
    fun favouriteAndNoteAreWrittenToTheScanRow() {
        val (main, fragment) = scan("https://example.org/page")
        // The favourite tap is expected to set bookMark to 1 on the scan row; the test waits for
        // the write before asserting.
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.favourite_Img))
        settleUntil(main) { row(main).bookMark == 1 }
        assertEquals(1, row(main).bookMark)

        AppDriver.tap(main, fragment.requireView().findViewById(R.id.editIcon))
        // The note dialog is taken from the fragment rather than from ShadowDialog, and saving it
        // must update both the row and the note_text view.
        val dialog = fragment.noteDialog as NoteDialog
        dialog.noteText!!.setText("front door")
        AppDriver.tap(main, dialog.saveButton)
        settleUntil(main) { row(main).note == "front door" }
        assertEquals("front door", row(main).note)
        assertEquals("front door", text(fragment.requireView(), R.id.note_text))
    }

    @Test
    fun deleteAsksAndRemovesTheRow() {
        val (main, fragment) = scan("https://example.org/page")
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.moreIcon))
        AppDriver.tap(main, fragment.popup!!.contentView.findViewById<View>(R.id.deleteTXT))
        val dialog = ShadowDialog.getLatestDialog() as app.dialogs.DeleteDialog
        // Still one row after the confirm dialog opens, so the empty table checked later shows
        // that the dialog's button, not the menu tap, deleted the row.
        assertEquals(1, ScanDatabase.getInstance(main).scanDao().allScanData().size)
        AppDriver.tap(main, dialog.deleteButton)
        // The row is deleted on an IO thread, then the scanner comes back on the main one
        settleUntil(main) { main.resultContainer!!.visibility == View.GONE }
        assertTrue(ScanDatabase.getInstance(main).scanDao().allScanData().isEmpty())
        assertEquals(View.GONE, main.resultContainer!!.visibility)
        // Deleting must also dismiss the more popup.
        assertFalse(fragment.popup!!.isShowing)
    }

    @Test
    fun moreSharesTheTextAndClosesItsPopup() {
        val (main, fragment) = scan("https://example.org/page")
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.moreIcon))
        AppDriver.tap(main, fragment.popup!!.contentView.findViewById<View>(R.id.shareContent))
        // The started intent is a chooser; the actual send intent sits in its EXTRA_INTENT.
        val send = AppDriver.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://example.org/page", send.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(fragment.popup!!.isShowing)
    }

    @Test
    fun editChangesTheCodeInTheCreateForm() {
        val (main, fragment) = scan("https://example.org/page")
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.moreIcon))
        AppDriver.tap(main, fragment.popup!!.contentView.findViewById<View>(R.id.editContent))
        // Pulls started-for-result intents until one targets GenerateInfoActivity; if none does,
        // the sequence ends at the first null and first throws.
        val started = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == GenerateInfoActivity::class.java.name }
        assertEquals(1003, started.requestCode)
        // The form bundle must carry the code, the scan row's id and the is_edit flag, so that the
        // edit updates the existing row.
        val form = started.intent.getBundleExtra("generate_info")!!
        assertEquals("https://example.org/page", form.getString("content"))
        assertEquals(row(main).scannedId, form.getInt("id"))
        assertTrue(form.getBoolean("is_edit"))

        // Robolectric does not launch started activities by itself, so the edit screen is built
        // from the captured intent.
        val edit = Robolectric.buildActivity(GenerateInfoActivity::class.java, started.intent).setup().get()
        settle(edit)
        AppDriver.tap(edit, R.id.generate_info_edit_icon)
        edit.findViewById<android.widget.EditText>(R.id.url_input).setText("https://example.org/other")
        AppDriver.tap(edit, R.id.generate_info_done)
        // The new code must already be in the row once the edit screen finishes, before any result
        // is delivered.
        settleUntil(edit) { edit.isFinishing }
        assertEquals("https://example.org/other", row(main).scannedCode)
        // The edit screen's result is handed back to the main activity by hand; only after this
        // does the result screen show the new code.
        shadowOf(main).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        settle(main)
        assertEquals("https://example.org/other", text(fragment.requireView(), R.id.resultTextView))
    }

    @Test
    fun saveAsTxtWritesTheFileInDownloads() {
        val (main, fragment) = scan("https://example.org/page")
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.moreIcon))
        // Export TXT opens a second popup, and the saveCSV entry in that popup does the saving
        // here.
        AppDriver.tap(main, fragment.popup!!.contentView.findViewById<View>(R.id.exportTXT))
        AppDriver.tap(main, fragment.popupWindow!!.contentView.findViewById<View>(R.id.saveCSV))
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QR Scanner")
        // Waits for a non-empty file, not just any file, so that a file still being written is not
        // read.
        settleUntil(main) { dir.listFiles()?.any { it.length() > 0 } == true }
        val saved = dir.listFiles()!!.single()
        // The file name is URL_ followed by digits, and the content is the code followed by a
        // newline.
        assertTrue(saved.name, saved.name.matches(Regex("URL_\\d+\\.txt")))
        assertEquals("https://example.org/page\n", saved.readText())
    }

    @Test
    fun shareAsCsvSendsTheFileThroughTheFileProvider() {
        val (main, fragment) = scan("https://example.org/page")
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.moreIcon))
        AppDriver.tap(main, fragment.popup!!.contentView.findViewById<View>(R.id.exportCSV))
        AppDriver.tap(main, fragment.popupWindow!!.contentView.findViewById<View>(R.id.shareQRData))
        var chooser: Intent? = null
        // The chooser may be started after background work, so the test polls for it instead of
        // reading it once.
        settleUntil(main) { chooser = AppDriver.nextStarted(); chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/csv", send.type)
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI must come from the app's FileProvider authority, and reading it through
        // the content resolver proves the provider serves the CSV.
        assertEquals("com.dravofen.qrcodereader.barcodescanner.qrscanner.FileProvider", uri.authority)
        val csv = main.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue(csv, csv.contains("https://example.org/page"))
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [RecordingPrintManager::class])
    fun printSendsTheCodeToThePrinter() {
        val (main, fragment) = scan("https://example.org/page")
        // jobs is a static list shared by all tests in the run, so it is cleared before the tap.
        RecordingPrintManager.jobs.clear()
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.print_btn))
        settleUntil(main) { RecordingPrintManager.jobs.isNotEmpty() }
        // Exactly one job is expected, named after the app.
        assertEquals(listOf(main.getString(R.string.app_name)), RecordingPrintManager.jobs)
    }

    @Test
    fun viewCodeOpensTheCodeScreenAndTakesBackItsNote() {
        val (main, fragment) = scan("https://example.org/page")
        // Tapping the code image starts QrCodeActivity for a result.
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.barcode_img))
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == QrCodeActivity::class.java.name }
        assertEquals(1122, request.requestCode)
        val code = Robolectric.buildActivity(QrCodeActivity::class.java, request.intent).setup().get()
        settle(code)
        assertEquals("https://example.org/page", text(code.window.decorView, R.id.scanned_txt).trim())
        assertEquals("URL", text(code.window.decorView, R.id.type_txt))

        AppDriver.tap(code, R.id.note_layout)
        code.scanHelper!!.noteText!!.setText("back door")
        // The note is saved from QrCodeActivity's own helper dialog and reaches the row before
        // leaving that screen.
        AppDriver.tap(code, code.scanHelper!!.saveButton)
        settleUntil(code) { row(main).note == "back door" }
        assertEquals("back door", row(main).note)
        // Pressing back is what sets the result that is then delivered to the main activity by
        // hand, so the result screen shows the new note.
        code.onBackPressed()
        shadowOf(main).receiveResult(request.intent, shadowOf(code).resultCode, shadowOf(code).resultIntent)
        settle(main)
        assertEquals("back door", text(fragment.requireView(), R.id.note_text))
    }

    @Test
    fun codeImageOfACameraScanReadsBackAsTheCode() {
        val (main, fragment) = scan("hello world")
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.barcode_img))
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == QrCodeActivity::class.java.name }
        val code = Robolectric.buildActivity(QrCodeActivity::class.java, request.intent).setup().get()
        settle(code)
        // Decoding the generated bitmap must give back the scanned text, a round trip from camera
        // scan to drawn code.
        assertEquals("hello world", AppDriver.decode(code.qrBitmap!!))
    }

    @Test
    fun backReturnsToTheScanner() {
        val (main, fragment) = scan("https://example.org/page")
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.back_btn))
        // Back hides the result container and shows the scanner again.
        assertEquals(View.GONE, main.resultContainer!!.visibility)
        assertEquals(View.VISIBLE, main.scannerContainer!!.visibility)
    }

    private fun lookups(): LookupServer {
        val data = File("stubs/lookup")
        // Serves the product and book data from the stubs/lookup files; the server is stored so
        // that reset stops it.
        return LookupServer.start(File(data, "products.json"), File(data, "books.json"), 0).also {
            server = it
            it.setAsLookups()
        }
    }

    @Test
    fun productLookupShowsTheProductFound() {
        lookups()
        // An EAN-13 code that the stub product data knows, so the product layout is shown with its
        // name and code.
        val (main, fragment) = scan("5901234123457", BarcodeFormat.EAN_13)
        val root = fragment.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.food_fact_layout).visibility)
        assertEquals("Hazelnut Spread", text(root, R.id.food_fact_title_name))
        assertEquals("5901234123457", text(root, R.id.food_fact_title_value))
        AppDriver.tap(main, root.findViewById(R.id.food_fact_details_btn))
        val details = ShadowDialog.getLatestDialog()
        assertEquals("Hazelnut Spread", text(details.window!!.decorView, R.id.food_fact_details_title_txt))
    }

    @Test
    fun eachNewScanShowsOnlyItsOwnLookUpAndAnUnknownProductIsSaved() {
        lookups()
        val (main, known) = scan("5901234123457", BarcodeFormat.EAN_13)
        // Several scans happen in one activity here, each reached through back and showToCamera,
        // and each result must show only its own lookup.
        assertEquals("Hazelnut Spread", text(known.requireView(), R.id.food_fact_title_name))
        AppDriver.tap(main, known.requireView().findViewById(R.id.back_btn))
        val unknown = showToCamera(main, "4012345678901", BarcodeFormat.EAN_13).requireView()
        assertEquals(View.VISIBLE, unknown.findViewById<View>(R.id.food_fact_empty).visibility)
        // Toasts are reset before each tap, so the latest toast can only come from that tap.
        ShadowToast.reset()
        AppDriver.tap(main, unknown.findViewById(R.id.food_fact_details_btn))
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast())
        // An unknown product is still saved; with several rows in the table, row cannot be used,
        // so any finds it.
        assertTrue(ScanDatabase.getInstance(main).scanDao().allScanData().any { it.scannedCode == "4012345678901" })

        AppDriver.tap(main, unknown.findViewById(R.id.back_btn))
        val book = showToCamera(main, "9780201896831", BarcodeFormat.EAN_13)
        AppDriver.tap(main, book.requireView().findViewById(R.id.isbn_code_book_search_btn))
        // The book search runs in the background, so the test waits for bookModel before going
        // back.
        settleUntil(main) { book.bookModel != null }
        AppDriver.tap(main, book.requireView().findViewById(R.id.back_btn))
        val unknownBook = showToCamera(main, "9781234567897", BarcodeFormat.EAN_13).requireView()
        ShadowToast.reset()
        AppDriver.tap(main, unknownBook.findViewById(R.id.isbn_details_btn))
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookLookupShowsTheBookFound() {
        lookups()
        // An ISBN scanned as EAN-13 is labelled as an ISBN, and the book is looked up only when
        // the search button is tapped.
        val (main, fragment) = scan("9780201896831", BarcodeFormat.EAN_13)
        val root = fragment.requireView()
        assertEquals(main.getString(R.string.isbn), text(root, R.id.type_txt))
        AppDriver.tap(main, root.findViewById(R.id.isbn_code_book_search_btn))
        settleUntil(main) { fragment.bookModel != null }
        assertEquals("The Art of Computer Programming", text(root, R.id.isbn_title_name))
        AppDriver.tap(main, root.findViewById(R.id.isbn_details_btn))
        val details = ShadowDialog.getLatestDialog()
        assertEquals("Donald E. Knuth", text(details.window!!.decorView, R.id.author_code_txt))
    }

    @Test
    fun bookLookupSaysWhenNoBookIsFound() {
        lookups()
        val (main, fragment) = scan("9781234567897", BarcodeFormat.EAN_13)
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.isbn_code_book_search_btn))
        // Waits for any toast, then checks it is the not-found message.
        settleUntil(main) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.no_item_found), ShadowToast.getTextOfLatestToast())
    }

    /** Scans [text], goes back to the scanner and opens the scan from the History tab, as a user does. */
    private fun openFromHistory(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): Pair<MainActivityKt, UpdatedScannedBarcodeInfoActivity> {
        val (main, fragment) = scan(text, format)
        AppDriver.tap(main, fragment.requireView().findViewById(R.id.back_btn))
        // Back returns to the scanner first, since the History tab is reached from there.
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        val list = main.findViewById<RecyclerView>(R.id.scanRecView)
        // Takes the first list child that has an itemTxt view, skipping children without one.
        val item = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.itemTxt) != null }
        AppDriver.tap(main, item)
        val shown = AppDriver.follow(AppDriver.nextStarted()!!, UpdatedScannedBarcodeInfoActivity::class.java)
        settle(shown)
        return main to shown
    }

    @Test
    fun historyItemShowsTheScanWithItsTypeActions() {
        // A scan opened from History shows the same type, text and type actions as the live result
        // screen.
        val (_, shown) = openFromHistory("WIFI:S:HomeNet;T:WPA;P:secret123;;")
        val root = shown.window.decorView
        assertEquals("Wi-Fi", text(root, R.id.type_txt))
        assertTrue(text(root, R.id.resultTextView).startsWith("HomeNet"))
        assertEquals(Settings.ACTION_WIFI_SETTINGS, tapAction(shown, root, shown.getString(R.string.connect))!!.action)
    }

    @Test
    fun historyIsbnItemLooksUpTheBook() {
        lookups()
        // Unlike the live result screen, no search button is tapped here: opening an ISBN from
        // History is expected to look the book up by itself.
        val (_, shown) = openFromHistory("9780201896831", BarcodeFormat.EAN_13)
        settleUntil(shown) { shown.bookModel != null }
        assertEquals("The Art of Computer Programming", text(shown.window.decorView, R.id.isbn_title_name))
        AppDriver.tap(shown, R.id.isbn_details_btn)
        assertEquals("Addison-Wesley", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.publisher_code_txt))
    }

    @Test
    fun historyItemFavouriteNoteAndDeleteReachTheRow() {
        val (main, shown) = openFromHistory("https://example.org/page")
        // Favourite, note and delete on the History screen must reach the same scan row as on the
        // live result screen.
        AppDriver.tap(shown, R.id.favourite_Img)
        settleUntil(shown) { row(main).bookMark == 1 }
        assertEquals(1, row(main).bookMark)

        AppDriver.tap(shown, R.id.editIcon)
        val note = shown.noteDialog as NoteDialog
        note.noteText!!.setText("kitchen")
        AppDriver.tap(shown, note.saveButton)
        settleUntil(shown) { row(main).note == "kitchen" }
        assertEquals("kitchen", row(main).note)
        assertEquals("kitchen", text(shown.window.decorView, R.id.note_text))

        AppDriver.tap(shown, R.id.moreIcon)
        // Here the delete entry removes the row with no confirm dialog being tapped, and the
        // screen finishes.
        AppDriver.tap(shown, shown.popupWindow!!.contentView.findViewById<View>(R.id.deleteTXT))
        settleUntil(shown) { shown.isFinishing }
        assertTrue(ScanDatabase.getInstance(main).scanDao().allScanData().isEmpty())
        assertTrue(shown.isFinishing)
    }

    @Test
    fun historyItemCodeScreenHandsBackItsNote() {
        val (main, shown) = openFromHistory("https://example.org/page")
        AppDriver.tap(shown, R.id.barcode_img)
        val request = generateSequence { shadowOf(shown).nextStartedActivityForResult }
            .first { it.intent.component?.className == QrCodeActivity::class.java.name }
        assertEquals(1122, request.requestCode)
        val code = Robolectric.buildActivity(QrCodeActivity::class.java, request.intent).setup().get()
        settle(code)
        assertEquals("https://example.org/page", text(code.window.decorView, R.id.scanned_txt).trim())
        AppDriver.tap(code, R.id.note_layout)
        code.scanHelper!!.noteText!!.setText("garage")
        AppDriver.tap(code, code.scanHelper!!.saveButton)
        // Unlike the live screen test, back is pressed right after saving, and the test waits for
        // the note only after the result has been delivered.
        code.onBackPressed()
        shadowOf(shown).receiveResult(request.intent, shadowOf(code).resultCode, shadowOf(code).resultIntent)
        settleUntil(shown) { row(main).note == "garage" }
        assertEquals("garage", row(main).note)
        assertEquals("garage", text(shown.window.decorView, R.id.note_text))
    }

    @Test
    fun historyItemSaveAsCsvWritesTheFile() {
        val (_, shown) = openFromHistory("https://example.org/page")
        AppDriver.tap(shown, R.id.moreIcon)
        AppDriver.tap(shown, shown.popupWindow!!.contentView.findViewById<View>(R.id.exportCSV))
        // The export popup on this screen is exportPopup, not popupWindow.
        AppDriver.tap(shown, shown.exportPopup!!.contentView.findViewById<View>(R.id.saveCSV))
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QR Scanner")
        settleUntil(shown) { dir.listFiles()?.any { it.length() > 0 } == true }
        // Only the .csv file is read, in case other files are in the same folder.
        val csv = dir.listFiles()!!.single { it.name.endsWith(".csv") }.readText()
        assertTrue(csv, csv.contains("https://example.org/page"))
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [RecordingPrintManager::class])
    fun historyItemPrints() {
        val (_, shown) = openFromHistory("https://example.org/page")
        // Cleared because jobs is shared by every test in the run.
        RecordingPrintManager.jobs.clear()
        AppDriver.tap(shown, R.id.print_btn)
        settleUntil(shown) { RecordingPrintManager.jobs.isNotEmpty() }
        assertEquals(1, RecordingPrintManager.jobs.size)
    }

    @Test
    fun historyItemEditWritesTheNewCode() {
        val (main, shown) = openFromHistory("https://example.org/page")
        AppDriver.tap(shown, R.id.moreIcon)
        AppDriver.tap(shown, shown.popupWindow!!.contentView.findViewById<View>(R.id.editContent))
        val started = generateSequence { shadowOf(shown).nextStartedActivityForResult }
            .first { it.intent.component?.className == GenerateInfoActivity::class.java.name }
        // The History screen asks for the edit with its own request code, which differs from the
        // live result screen's.
        assertEquals(1002, started.requestCode)
        val edit = Robolectric.buildActivity(GenerateInfoActivity::class.java, started.intent).setup().get()
        settle(edit)
        AppDriver.tap(edit, R.id.generate_info_edit_icon)
        edit.findViewById<android.widget.EditText>(R.id.url_input).setText("https://example.org/other")
        AppDriver.tap(edit, R.id.generate_info_done)
        settleUntil(edit) { edit.isFinishing }
        assertEquals("https://example.org/other", row(main).scannedCode)
        // As on the main screen, the edited code is in the row before the result is delivered, and
        // the delivered result then updates the shown text.
        shadowOf(shown).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        settle(shown)
        assertEquals("https://example.org/other", text(shown.window.decorView, R.id.resultTextView))
    }
}

/** The system's print service as a test sees it: records the jobs the app sends. */
@org.robolectric.annotation.Implements(android.print.PrintManager::class)
class RecordingPrintManager {
    @org.robolectric.annotation.Implementation
    fun print(name: String, adapter: android.print.PrintDocumentAdapter, attributes: android.print.PrintAttributes?): android.print.PrintJob? {
        jobs.add(name)
        return null
    }

    companion object {
        /**
         * Static, so it lives across tests in the same run; each print test clears it before
         * tapping.
         */
        val jobs = ArrayList<String>()
    }
}

