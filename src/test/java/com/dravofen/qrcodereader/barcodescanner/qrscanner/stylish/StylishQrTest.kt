/*
 * Tests the styled QR editor end to end. resultOfNewUrl creates a URL code through the create tab
 * and its form, then openEditor opens AdvanceQrActivity from the result screen, where the test
 * picks colours, frames, shapes or a logo. Saving or backing out goes back to the result screen
 * through AppDriver.returnResult. The checks read the bitmap shown, decoded with AppDriver.decode
 * and scanned with hasColour, and the single stored row's style JSON, parsed into QrStyleModel by
 * Gson. resultOfNewUrl must run first because it sets main, and the scan database and AppDriver's
 * intent queue are shared, so each test starts from a new process.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.stylish

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.GenerateTypeAdapter
import app.history.HistoryBaseFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.CropActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel
import com.google.gson.Gson
import java.io.File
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

/** The stylish QR editor (AdvanceQrActivity), opened by "Stylish QR" on the result screen of a created code. */
@RunWith(RobolectricTestRunner::class)
class StylishQrTest {
    /**
     * A getter, so ScanDatabase.getInstance is called again on every access rather than once per
     * test.
     */
    private val dao get() = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()
    /**
     * pickBlueAndSecondFrame picks position 5 of Colors group 0, which is this sixth entry counted
     * from zero.
     */
    private val blue = Color.parseColor("#3949AB") // the sixth colour of the Colors tab
    /**
     * Only resultOfNewUrl assigns this; reading it first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivityKt

    @Before
    @After
    fun newProcess() = AppDriver.newProcess()

    /**
     * Ten rounds of 300 ms of looper time plus a 100 ms real sleep each: 3000 ms idled and about
     * one second of wall-clock time per call.
     */
    private fun settle(activity: Activity) = repeat(10) {
        AppDriver.idle(activity, 300)
        Thread.sleep(100)
    }

    /** Creates a URL code from the create tab and returns its result screen. */
    private fun resultOfNewUrl(): GenerateResultActivity {
        main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_create_Btn)
        val list = main.findViewById<RecyclerView>(R.id.generate_list_rv)
        // indexOfFirst gives -1 when no item reads "URL", and the holder lookup below then fails
        // on its !!.
        val position = (list.adapter as GenerateTypeAdapter).list.indexOfFirst { it.itemTxt == "URL" }
        // Scrolling and then idling binds the holder; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        list.scrollToPosition(position)
        AppDriver.idle(main, 300)
        AppDriver.tap(main, list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll_item))
        // The intent read here is the one queued by tapping the URL item.
        val form = AppDriver.follow(AppDriver.nextStarted(), GenerateInfoActivity::class.java)
        form.findViewById<EditText>(R.id.url_input).setText("https://www.example.com")
        AppDriver.idle(form, 600)
        AppDriver.tap(form, R.id.generate_info_done)
        settle(form)
        // Both the form and the result screen are settled, so the shown code is drawn before
        // callers read it.
        return AppDriver.follow(AppDriver.nextStarted(), GenerateResultActivity::class.java).also { settle(it) }
    }

    private fun openEditor(result: GenerateResultActivity): AdvanceQrActivity {
        // generate_btn on the result screen is the button that opens the editor.
        AppDriver.tap(result, R.id.generate_btn)
        return AppDriver.follow(AppDriver.nextStarted(), AdvanceQrActivity::class.java)
    }

    /** Taps the item at [position] of [list] (its view [id]). */
    private fun pick(editor: AdvanceQrActivity, list: RecyclerView, position: Int, id: Int) {
        // Same scroll, idle and look-up order as resultOfNewUrl, so the holder at position is
        // bound before it is tapped.
        list.scrollToPosition(position)
        AppDriver.idle(editor, 300)
        AppDriver.tap(editor, list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id))
    }

    /** The inner list of group [group] of the list the Colors and Style tabs show. */
    private fun group(editor: AdvanceQrActivity, group: Int): RecyclerView {
        val groups = editor.findViewById<RecyclerView>(R.id.color_recyclerView)
        groups.scrollToPosition(group)
        AppDriver.idle(editor, 300)
        // Each outer row holds its own subCatRecView; group 1 of Colors starts with a "none" item,
        // as the gradient test relies on.
        return groups.findViewHolderForAdapterPosition(group)!!.itemView.findViewById(R.id.subCatRecView)
    }

    private fun pickBlueAndSecondFrame(editor: AdvanceQrActivity) {
        AppDriver.tap(editor, R.id.color_layout)
        pick(editor, group(editor, 0), 5, R.id.custom_logo_img)
        AppDriver.tap(editor, R.id.frame_layout)
        // Frame position 2 is stored as R.drawable.ic_frame_2, as the first test asserts.
        pick(editor, editor.findViewById(R.id.advance_qr_scanned_rv), 2, R.id.frame_img)
    }

    private fun save(editor: AdvanceQrActivity, result: GenerateResultActivity) {
        AppDriver.tap(editor, R.id.save_layout)
        // returnResult hands the editor's result to the result screen, which is then settled so it
        // can redraw and store the style.
        AppDriver.returnResult(editor, result)
        settle(result)
    }

    /**
     * single() also asserts that exactly one generated row exists; its stylishQRModel column holds
     * the style as JSON.
     */
    private fun storedStyle(): QrStyleModel = Gson().fromJson(dao.allGenerateData().single().stylishQRModel, QrStyleModel::class.java)

    /**
     * The cast fails if the ImageView holds anything but a BitmapDrawable.
     */
    private fun shownBitmap(activity: Activity, id: Int): Bitmap = (activity.findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap


    /** Whether some pixel is [colour] (within what image compression changes). */
    private fun hasColour(bitmap: Bitmap, colour: Int): Boolean {
        val pixels = IntArray(bitmap.width * bitmap.height)
        // A stride of bitmap.width packs the rows back to back into the array.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The test adds up the absolute red, green and blue differences and ignores alpha: channel
        // gaps of 10, 8 and 11 sum to 29 and match, while 10, 10 and 10 sum to 30 and do not.
        return pixels.any {
            Math.abs(Color.red(it) - Color.red(colour)) + Math.abs(Color.green(it) - Color.green(colour)) +
                Math.abs(Color.blue(it) - Color.blue(colour)) < 30
        }
    }

    @Test
    fun colourAndFrameSavedComeBackAsAStyledCodeAndInTheRow() {
        val result = resultOfNewUrl()
        val editor = openEditor(result)
        pickBlueAndSecondFrame(editor)
        save(editor, result)

        val shown = shownBitmap(result, R.id.generate_qr_img)
        // The code must still scan as the same URL after colouring and framing.
        assertEquals("https://www.example.com", AppDriver.decode(shown))
        assertTrue(hasColour(shown, blue))
        assertEquals(blue, storedStyle().firstColor)
        assertEquals(R.drawable.ic_frame_2, storedStyle().frame)
    }

    @Test
    fun everyGradientKeepsTheCodeReadable() {
        val result = resultOfNewUrl()
        val editor = openEditor(result)
        AppDriver.tap(editor, R.id.color_layout)
        // The first item of the group is "none"
        for (gradient in 1 until group(editor, 1).adapter!!.itemCount) {
            pick(editor, group(editor, 1), gradient, R.id.custom_logo_img)
            // The editor's preview is decoded after each pick, and the message names the gradient
            // that broke it.
            assertEquals("gradient $gradient", "https://www.example.com", AppDriver.decode(shownBitmap(editor, R.id.qr_frame_img_one)))
        }
        save(editor, result)

        assertEquals("https://www.example.com", AppDriver.decode(shownBitmap(result, R.id.generate_qr_img)))
        // The image file saved on disk must decode too, not only the bitmap on screen.
        assertEquals("https://www.example.com", AppDriver.decode(BitmapFactory.decodeFile(dao.allGenerateData().single().generateImgPath)))
    }

    @Test
    fun styleTabPicksPixelAndEyeShapes() {
        val result = resultOfNewUrl()
        val editor = openEditor(result)
        AppDriver.tap(editor, R.id.style_layout)
        // Style group 0 holds pixel patterns and group 1 the eye shapes: position 4 is stored as
        // ic_new_style_4 and position 2 as ic_corner_3_01.
        pick(editor, group(editor, 0), 4, R.id.logo_img)
        pick(editor, group(editor, 1), 2, R.id.logo_img)
        save(editor, result)

        assertEquals("https://www.example.com", AppDriver.decode(shownBitmap(result, R.id.generate_qr_img)))
        assertEquals(R.drawable.ic_new_style_4, storedStyle().pattern)
        assertEquals(R.drawable.ic_corner_3_01, storedStyle().edges)
    }

    @Test
    fun galleryLogoIsCroppedAndDrawnInTheCode() {
        val result = resultOfNewUrl()
        val editor = openEditor(result)
        AppDriver.tap(editor, R.id.logo_layout)
        // Logo position 1 opens CropActivity for a gallery picture.
        pick(editor, editor.findViewById(R.id.advance_qr_scanned_rv), 1, R.id.logo_img)
        val crop = AppDriver.follow(AppDriver.nextStarted(), CropActivity::class.java)
        // A plain red 120 by 80 picture is used, so its colour can later be found inside the code.
        val picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val file = File(crop.cacheDir, "picked.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // receiveResult answers the next intent CropActivity started with RESULT_OK and the file's
        // Uri, as if the picker had returned it.
        shadowOf(crop).receiveResult(AppDriver.nextStarted(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle(crop)
        AppDriver.tap(crop, R.id.crop_done)
        settle(crop)
        // The cropped logo goes back to the editor before the style is saved.
        AppDriver.returnResult(crop, editor)
        settle(editor)
        save(editor, result)

        val shown = shownBitmap(result, R.id.generate_qr_img)
        assertEquals("https://www.example.com", AppDriver.decode(shown))
        // Red pixels in the decoded code show that the logo was drawn into it.
        assertTrue(hasColour(shown, Color.RED))
        // The style keeps a path to the logo file, and !! fails if no path was stored.
        assertTrue(File(storedStyle().galleryLogo!!).exists())
    }

    @Test
    fun backAsksBeforeDroppingPicksAndNotWithout() {
        val result = resultOfNewUrl()
        val untouched = openEditor(result)
        AppDriver.tap(untouched, R.id.back_btn)
        // With no picks made, back finishes at once without any dialog.
        assertTrue(untouched.isFinishing)
        AppDriver.returnResult(untouched, result)
        settle(result)

        val editor = openEditor(result)
        pickBlueAndSecondFrame(editor)
        AppDriver.tap(editor, R.id.back_btn)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Cancel closes the dialog and leaves the editor open.
        AppDriver.tap(editor, dialog.findViewById<View>(R.id.cancel_btn))
        assertFalse(dialog.isShowing)
        assertFalse(editor.isFinishing)

        AppDriver.tap(editor, R.id.back_btn)
        // The delete button finishes the editor and drops the picks.
        AppDriver.tap(editor, ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_btn))
        assertTrue(editor.isFinishing)
        AppDriver.returnResult(editor, result)
        settle(result)
        // The stored row keeps the default style, a black first colour and no frame, because
        // nothing was saved.
        assertEquals(Color.BLACK, storedStyle().firstColor)
        assertEquals(null, storedStyle().frame)
        assertFalse(hasColour(shownBitmap(result, R.id.generate_qr_img), blue))
    }

    @Test
    fun historyRedrawsTheSavedStyleOfACodeWhoseImageIsGone() {
        val result = resultOfNewUrl()
        val editor = openEditor(result)
        pickBlueAndSecondFrame(editor)
        save(editor, result)
        // Deleting the saved image file forces whatever shows the row later to draw the code again
        // from its stored style.
        File(dao.allGenerateData().single().generateImgPath!!).delete()
        result.onBackPressed()
        // closeFinished clears the finished result screen, so main is the activity that receives
        // the next taps.
        AppDriver.closeFinished()

        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        val history = main.supportFragmentManager.fragments.first { it is HistoryBaseFragment } as HistoryBaseFragment
        // The row of a created code is under the history's tab at index 1, in csvFragment's list.
        AppDriver.tap(main, history.tabLayout!!.getTabAt(1)!!.view)
        settle(main)
        val list = history.csvFragment!!.requireView().findViewById<RecyclerView>(R.id.scanRecView)
        // Only rows that contain itemLayout count, so other children of the list are skipped.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.itemLayout) != null }
        AppDriver.tap(main, row.findViewById<View>(R.id.itemLayout))
        val shown = AppDriver.follow(AppDriver.nextStarted(), UpdatedScannedBarcodeInfoActivity::class.java)
        settle(shown)

        val redrawn = shownBitmap(shown, R.id.barcode_img)
        assertEquals("https://www.example.com", AppDriver.decode(redrawn))
        assertTrue(hasColour(redrawn, blue))
        // Showing the row writes the image file again at the stored path.
        assertTrue(File(dao.allGenerateData().single().generateImgPath!!).exists())
    }

    @Test
    fun editingAStyledCodeDrawsTheNewContentInItsStyle() {
        val result = resultOfNewUrl()
        val editor = openEditor(result)
        pickBlueAndSecondFrame(editor)
        save(editor, result)

        AppDriver.tap(result, R.id.option_btn)
        // The options popup must be open, after tapping option_btn, before editContent can be
        // found in its content view.
        AppDriver.tap(result, result.optionsPopup.contentView.findViewById<View>(R.id.editContent))
        val form = AppDriver.follow(AppDriver.nextStarted(), GenerateInfoActivity::class.java)
        // The edit icon is tapped before the URL field is changed.
        AppDriver.tap(form, R.id.generate_info_edit_icon)
        form.findViewById<EditText>(R.id.url_input).setText("https://www.example.org")
        AppDriver.idle(form, 600)
        AppDriver.tap(form, R.id.generate_info_done)
        settle(form)
        val edited = AppDriver.follow(AppDriver.nextStarted(), GenerateResultActivity::class.java).also { settle(it) }

        val shown = shownBitmap(edited, R.id.generate_qr_img)
        assertEquals("https://www.example.org", AppDriver.decode(shown))
        assertTrue(hasColour(shown, blue))
        // single() shows that the edit updated the existing row rather than adding a second one.
        assertEquals("https://www.example.org", dao.allGenerateData().single().scannedCode)
        // The new content keeps the saved blue, both in the stored style and in the code that is
        // drawn.
        assertEquals(blue, storedStyle().firstColor)
    }
}
