/*
 * Drives the create flow end to end on Robolectric. A test opens the main screen, switches to the
 * create tab, taps a type in its list, fills the form and taps Done. It then checks that three
 * things agree: the text on the result screen, what ZXing decodes from the shown image, and the
 * row left in the history database. The helpers chain in that order: createTab, tapType or
 * openForm, done, then result on the next started intent. Both done and result call settle so that
 * queued and background work finishes before the assertions. The tests rely on an empty history at
 * their start, and later ones follow the result screen's buttons and menus, the clipboard row, a
 * share intent and the duplicates setting.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.create

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.GenerateTypeAdapter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.result.RecordingPrintManager
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.WifiParsedResult
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast

/** Creating codes from the create tab (page 1 of the main screen), editing them, and from the clipboard or a share. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CreateCodeTest {
    /**
     * A getter rather than a stored value, so each read goes through getInstance at the time of
     * use instead of holding a DAO taken before newProcess ran.
     */
    private val dao get() = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()

    /**
     * Runs both before and after every test, so whatever one test leaves behind is reset before
     * the next, in whichever order JUnit runs them.
     */
    @Before
    @After
    fun newProcess() = AppDriver.newProcess()

    /** The main screen with the create tab shown. */
    private fun createTab(): MainActivityKt {
        // The returned activity is the one every later helper taps and reads; the bottom bar's
        // create button is what brings the create list on screen.
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_create_Btn)
        return main
    }

    /** Taps the row of the create list labelled [label]. */
    private fun tapType(main: MainActivityKt, label: String) {
        val list = main.findViewById<RecyclerView>(R.id.generate_list_rv)
        // The row is found by its label in the adapter's backing list, not among the views,
        // because a row off screen has no view yet. If no label matches, indexOfFirst gives -1,
        // and the null holder below then makes the !! throw.
        val position = (list.adapter as GenerateTypeAdapter).list.indexOfFirst { it.itemTxt == label }
        // Scrolling and then idling lets the RecyclerView lay out that row, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        list.scrollToPosition(position)
        AppDriver.idle(main, 300)
        AppDriver.tap(main, list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll_item))
    }

    /**
     * Tapping a form type is expected to start GenerateInfoActivity; the intent the main screen
     * started is taken and followed into that activity.
     */
    private fun openForm(main: MainActivityKt, label: String): GenerateInfoActivity {
        tapType(main, label)
        return AppDriver.follow(AppDriver.nextStarted(), GenerateInfoActivity::class.java)
    }

    /** Taps Done and lets the save (a background coroutine) finish. */
    private fun done(form: GenerateInfoActivity) {
        AppDriver.idle(form, 600)
        AppDriver.tap(form, R.id.generate_info_done)
        settle(form)
    }

    /**
     * Ten rounds of idling the main looper and sleeping the test thread. The sleep gives work on
     * other threads real time to run, which idling the looper alone does not, and the idle then
     * runs what they posted back.
     */
    private fun settle(activity: Activity) {
        repeat(10) {
            AppDriver.idle(activity, 300)
            Thread.sleep(100)
        }
    }

    /**
     * Settles the result screen before returning it, so its text and image are in place when a
     * test reads them.
     */
    private fun result(intent: Intent?): GenerateResultActivity =
        AppDriver.follow(intent, GenerateResultActivity::class.java).also { settle(it) }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** What ZXing reads from the code image the result screen shows. */
    private fun decodedImage(activity: Activity): String =
        AppDriver.decode((activity.findViewById<ImageView>(R.id.generate_qr_img).drawable as BitmapDrawable).bitmap)

    /**
     * Barcode forms keep their fields as rows of a RecyclerView; position 0 is the first field,
     * and that row must be laid out for its holder to be non-null.
     */
    private fun rowField(form: GenerateInfoActivity, position: Int): EditText =
        form.findViewById<RecyclerView>(R.id.generate_info_rows).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById(R.id.createQRItemTxt)

    @Test
    fun urlTypedWithTheHelpersBecomesAQrCodeAndAHistoryRow() {
        val form = openForm(createTab(), "URL")
        val field = form.findViewById<EditText>(R.id.url_input)
        // The www and com buttons add fixed text around the typed word, and together they give the
        // exact value asserted next, scheme included, though only the word was typed.
        AppDriver.tap(form, R.id.url_www)
        field.append("example")
        AppDriver.tap(form, R.id.url_com)
        assertEquals("https://www.example.com", field.text.toString())
        // The path has capitals on purpose: the checks below expect them unchanged on screen, in
        // the decoded image and in the stored row.
        field.append("/Docs/Map?id=42")

        done(form)
        val shown = result(AppDriver.nextStarted())

        assertEquals("URL", text(shown, R.id.itemTxt))
        assertEquals("https://www.example.com/Docs/Map?id=42", text(shown, R.id.scanned_text))
        assertEquals("https://www.example.com/Docs/Map?id=42", decodedImage(shown))
        // Each history row is read as its type label and code; exactly one row is expected, the
        // one this test created.
        assertEquals(listOf("URL https://www.example.com/Docs/Map?id=42"), dao.allGenerateData().map { "${it.scannedType} ${it.scannedCode}" })
    }

    @Test
    fun code128KeepsTheCaseOfItsCode() {
        val form = openForm(createTab(), "Code 128")
        // Mixed case, a slash and a hyphen must come back unchanged from both the decoded image
        // and the stored row.
        rowField(form, 0).setText("PKG-2024/77x")
        done(form)
        val shown = result(AppDriver.nextStarted())

        assertEquals("PKG-2024/77x", decodedImage(shown))
        assertEquals(listOf("PKG-2024/77x"), dao.allGenerateData().map { it.scannedCode })
    }

    @Test
    fun wifiNameAndPasswordWithSeparatorsReadBackWhole() {
        val form = openForm(createTab(), "Wi-Fi")
        form.findViewById<EditText>(R.id.wifi_ssid).setText("Cafe; Guests")
        form.findViewById<EditText>(R.id.wifi_password).setText("tea;2:go")
        done(form)
        val shown = result(AppDriver.nextStarted())

        // The image and the stored row are each parsed back with ZXing's Wi-Fi parser. In that
        // format semicolons and colons are field separators, so they must be escaped in the code
        // for the name and password to read back whole.
        for (code in listOf(decodedImage(shown), dao.allGenerateData().single().scannedCode)) {
            val wifi = ResultParser.parseResult(Result(code, null, null, BarcodeFormat.QR_CODE)) as WifiParsedResult
            assertEquals("Cafe; Guests", wifi.ssid)
            assertEquals("tea;2:go", wifi.password)
        }
    }

    /** Creates a Text code of [words] from the create tab and returns its result screen. */
    private fun createText(main: MainActivityKt, words: String): GenerateResultActivity {
        val form = openForm(main, "Text")
        form.findViewById<EditText>(R.id.text_input).setText(words)
        done(form)
        return result(AppDriver.nextStarted())
    }

    @Test
    fun barcodeFormRefusesAnEmptyOrMalformedCodeAndKeepsItsLength() {
        val form = openForm(createTab(), "EAN 8")

        // Done with the field left empty must be refused with the missing fields toast.
        done(form)
        assertEquals(form.getString(R.string.you_forgot_to_fill_some_fields), ShadowToast.getTextOfLatestToast())

        // Four digits are not a valid EAN-8, so generation fails with the error toast, no result
        // screen starts and nothing is saved.
        rowField(form, 0).setText("1234")
        done(form)
        assertEquals("Error generating QR. Please check if data is in right format.", ShadowToast.getTextOfLatestToast())
        assertNull(AppDriver.nextStarted())
        assertEquals(0, dao.allGenerateData().size)

        // The field takes at most 8 digits: the 7 digits and the check digit of EAN-8.
        rowField(form, 0).setText("1234567012")
        done(form)
        val shown = result(AppDriver.nextStarted())

        // The ten typed digits were cut to the first eight, 12345670. Weighting 1234567 by 3,1,3,1
        // from the left gives 3+2+9+4+15+6+21 = 60, so the check digit is 0 and the code is
        // accepted.
        assertEquals("12345670", text(shown, R.id.scanned_text))
        assertEquals("12345670", decodedImage(shown))
        assertEquals(listOf("EAN 8 12345670"), dao.allGenerateData().map { "${it.scannedType} ${it.scannedCode}" })
    }

    @Test
    fun editFromTheResultScreenUpdatesTheRowAndShowsTheNewCode() {
        val form = openForm(createTab(), "Text")
        form.findViewById<EditText>(R.id.text_input).setText("first draft")
        done(form)
        val first = result(AppDriver.nextStarted())
        // The row's id is kept to prove at the end that editing updated this row rather than
        // adding a second one.
        val id = dao.allGenerateData().single().scannedId

        // The options button shows optionsPopup, and its edit item must start the form for a
        // result with request code 1001.
        AppDriver.tap(first, R.id.option_btn)
        AppDriver.tap(first, first.optionsPopup.contentView.findViewById<View>(R.id.editContent))
        assertEquals(1001, shadowOf(first).nextStartedActivityForResult.requestCode)
        val editForm = AppDriver.follow(AppDriver.nextStarted(), GenerateInfoActivity::class.java)
        // The edit form opens on a preview of the old content; the edit icon has to be tapped
        // before the input field is used.
        assertEquals("first draft", text(editForm, R.id.generate_info_preview_text))
        AppDriver.tap(editForm, R.id.generate_info_edit_icon)
        editForm.findViewById<EditText>(R.id.text_input).setText("second draft")
        done(editForm)
        val edited = result(AppDriver.nextStarted())

        assertEquals("second draft", text(edited, R.id.scanned_text))
        assertEquals("second draft", decodedImage(edited))
        // Still exactly one row, with the same id and the new text.
        assertEquals(listOf("$id second draft"), dao.allGenerateData().map { "${it.scannedId} ${it.scannedCode}" })
    }

    @Test
    fun clipboardRowMakesACodeOfTheClipText() {
        val main = createTab()
        // The clip's text has spaces around it, and the result is expected trimmed. No form is
        // opened: tapping the Clipboard row goes straight to the result screen.
        main.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("note", "  copied words  "))

        tapType(main, "Clipboard")
        val shown = result(AppDriver.nextStarted())

        assertEquals("copied words", text(shown, R.id.scanned_text))
        assertEquals("copied words", decodedImage(shown))
        // The stored type is CLIPBOARD, not the row's label.
        assertEquals(listOf("CLIPBOARD copied words"), dao.allGenerateData().map { "${it.scannedType} ${it.scannedCode}" })
    }

    @Test
    fun textSharedFromAnotherAppOpensItsCode() {
        val app = RuntimeEnvironment.getApplication()
        // A plain-text ACTION_SEND limited to this app's package, the shape another app's share
        // takes once the user picks this app.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words")
            .setPackage(app.packageName)
        // single() requires exactly one of the app's activities to answer a plain-text send; its
        // class name then makes the intent explicit so it can be followed.
        val target = app.packageManager.queryIntentActivities(send, 0).single().activityInfo
        val shown = result(send.setClassName(app.packageName, target.name))

        // A shared text is shown under the Text type.
        assertEquals("Text", text(shown, R.id.itemTxt))
        assertEquals("shared words", text(shown, R.id.scanned_text))
        assertEquals("shared words", decodedImage(shown))
    }

    /**
     * RecordingPrintManager replaces the print service for this test, and its jobs list is read
     * below.
     */
    @Test
    @Config(shadows = [RecordingPrintManager::class])
    fun resultButtonsCopySaveNoteStarPrintAndGoBackWithTheCode() {
        val shown = createText(createTab(), "kept words")
        val id = dao.allGenerateData().single().scannedId

        // Copy must put the code's text as the clipboard's first item.
        AppDriver.tap(shown, R.id.copy_layout)
        assertEquals("kept words", shown.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        // Saving writes one image under Pictures/saved_images that decodes to the code. A second
        // tap must not add a file but show the already saved toast instead.
        AppDriver.tap(shown, R.id.saveInGalleryBtn)
        val gallery = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "saved_images")
        assertEquals("kept words", AppDriver.decode(BitmapFactory.decodeFile(gallery.listFiles()!!.single().path)))
        AppDriver.tap(shown, R.id.saveInGalleryBtn)
        assertEquals(shown.getString(R.string.qr_saved_in_gallery_already), ShadowToast.getTextOfLatestToast())
        assertEquals(1, gallery.listFiles()!!.size)

        // The note is typed in noteDialog and saved, then the star is tapped. After settling, the
        // screen shows the note and the row holds bookMark 1 and that note.
        AppDriver.tap(shown, R.id.note_layout)
        shown.noteDialog!!.findViewById<EditText>(R.id.noteEditTxt).setText("on the fridge")
        AppDriver.tap(shown, shown.noteDialog!!.findViewById<View>(R.id.noteSaveBtn))
        AppDriver.tap(shown, R.id.favourite_layout)
        settle(shown)
        assertEquals("on the fridge", text(shown, R.id.note_text))
        assertEquals(listOf("$id kept words 1 on the fridge"), dao.allGenerateData().map { "${it.scannedId} ${it.scannedCode} ${it.bookMark} ${it.note}" })

        // The list is cleared first so only this tap's job is counted; one job named printCode is
        // expected.
        RecordingPrintManager.jobs.clear()
        AppDriver.tap(shown, R.id.print_btn)
        assertEquals(listOf("printCode"), RecordingPrintManager.jobs)

        // Back must finish with RESULT_OK and hand back a generate_info bundle. It holds the
        // filter type, the content, is_edit set to true and the row as Gson JSON whose id, star
        // and note match the database.
        AppDriver.tap(shown, R.id.back_btn)
        assertTrue(shown.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(shown).resultCode)
        val back = shadowOf(shown).resultIntent.getBundleExtra("generate_info")!!
        assertEquals("TEXT kept words true", "${back.getString("filter_type")} ${back.getString("content")} ${back.getBoolean("is_edit")}")
        val model = Gson().fromJson(back.getString("model"), GenerateDataEntity::class.java)
        assertEquals("$id 1 on the fridge", "${model.scannedId} ${model.bookMark} ${model.note}")
    }

    @Test
    fun moreMenuSharesTheImageExportsCsvAndTxtAndDeletesTheCode() {
        val shown = createText(createTab(), "menu words")
        val id = dao.allGenerateData().single().scannedId
        // more opens the options popup and taps one of its items; sent settles, expects a chooser
        // and returns the intent it wraps; opened reads that intent's EXTRA_STREAM through the
        // content resolver.
        fun more(item: Int) {
            AppDriver.tap(shown, R.id.option_btn)
            AppDriver.tap(shown, shown.optionsPopup.contentView.findViewById<View>(item))
        }
        fun sent(): Intent {
            settle(shown)
            val chooser = AppDriver.nextStarted()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
        }
        fun opened(send: Intent) = shown.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!

        more(R.id.shareContent)
        val image = sent()
        assertEquals("image/*", image.type)
        assertEquals("menu words", AppDriver.decode(opened(image).use { BitmapFactory.decodeStream(it) }))

        // CSV export must write a single file under Downloads/QR Scanner, named TEXT_ followed by
        // digits, with a line that starts with the id, the code and the type in that order.
        more(R.id.exportCSV)
        AppDriver.tap(shown, shown.subMenuPopup!!.contentView.findViewById<View>(R.id.saveCSV))
        val csv = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QR Scanner").listFiles()!!.single()
        assertTrue(csv.name, csv.name.matches(Regex("TEXT_\\d+\\.csv")))
        assertTrue(csv.readText(), csv.readText().contains("$id,menu words,TEXT,"))

        more(R.id.exportTXT)
        AppDriver.tap(shown, shown.subMenuPopup!!.contentView.findViewById<View>(R.id.shareQRData))
        val txt = sent()
        assertEquals("text/plain", txt.type)
        // The TXT share holds the code followed by one newline.
        assertEquals("menu words\n", opened(txt).use { it.bufferedReader().readText() })

        // Delete finishes the screen with RESULT_CANCELED and removes the row.
        more(R.id.deleteTXT)
        assertTrue(shown.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shown).resultCode)
        assertEquals(0, dao.allGenerateData().size)
    }

    @Test
    fun withDuplicatesOffARecreatedCodeReplacesItsRowAndKeepsItsStar() {
        val main = createTab()
        // The switch is on the settings page, so the helper goes there, flips it and returns to
        // create. It toggles, so a second call restores the setting.
        fun flipDuplicatesSetting() {
            AppDriver.tap(main, R.id.bot_settings_Btn)
            AppDriver.tap(main, R.id.save_duplicate_switch)
            AppDriver.tap(main, R.id.bot_create_Btn)
        }
        // Sorting makes the check independent of the order allGenerateData returns.
        fun rows() = dao.allGenerateData().map { "${it.scannedCode} ${it.bookMark}" }.sorted()

        flipDuplicatesSetting() // on by default: now off
        val first = createText(main, "same words")
        AppDriver.tap(first, R.id.favourite_layout)
        settle(first)
        // With duplicates off, the same text again replaces the first row yet keeps its star: one
        // row, bookMark 1.
        createText(main, "same words")
        assertEquals(listOf("same words 1"), rows())

        flipDuplicatesSetting() // on again: the new code gets its own row
        createText(main, "same words")
        // Sorted as strings, the new unstarred row ("same words 0") comes before the starred one.
        assertEquals(listOf("same words 0", "same words 1"), rows())
    }
}
