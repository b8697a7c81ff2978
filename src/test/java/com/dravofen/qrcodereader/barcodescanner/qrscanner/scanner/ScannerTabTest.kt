/*
 * Drives the main screen's scanner tab end to end under Robolectric and checks what a user would
 * notice: the result fragment's text, the rows in the scan database, the clipboard, vibration,
 * toasts and the screens started. Each test starts from AppDriver.newProcess. It picks the picture
 * the camera will deliver through the CameraConfiguration.IMAGE_PROPERTY system property, launches
 * MainActivityKt, and then polls with waitFor, because decoding and saving need both looper time
 * and real time. Gallery, share and view flows go through pickFromGallery or openedByAnotherApp,
 * then AppDriver.follow, then scanPicture, which waits for the picked image to load and draws a
 * frame before tapping scan.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.scanner

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.history.AdHostFragment
import app.history.ScannedBarcodeInfoFragment
import app.history.SettingsFragment
import camera.CameraConfiguration
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The scanner tab (page 0 of the main screen) as the program starts it: the camera (frames from the image file named
 * by `camera.image`), the code typed by hand, a picture from the gallery, and a picture another app shares or opens.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerTabTest {
    /**
     * The text the tests expect the camera and gallery to decode from qr_url.png.
     */
    private val url = "https://example.org/scan"

    @Before
    fun freshProcess() {
        AppDriver.newProcess()
        // Frames are drawn as the looper's clock runs (the manual-mode tutorial animates without end).
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Also called after each test, so the next test, in this class or another, begins from
     * AppDriver.newProcess as well.
     */
    @After
    fun endProcess() = AppDriver.newProcess()

    /**
     * Test resources live under /scanner on the classpath, and the !! fails the test at once when
     * the named file is missing.
     */
    private fun file(name: String) = File(javaClass.getResource("/scanner/$name")!!.toURI())

    /**
     * Frames come from the file this property names, so setting it after launch, as some tests do,
     * changes only the frames that follow.
     */
    private fun showToCamera(name: String) = System.setProperty(CameraConfiguration.IMAGE_PROPERTY, file(name).path)

    /** Runs the looper, with real time for the app's background work, until [done] or about 6 s. */
    private fun waitFor(activity: Activity, done: () -> Boolean): Boolean {
        // Up to 40 rounds of 100 ms of looper time plus a 50 ms sleep, which is about 40 × 150 ms
        // = 6 s. Returns true as soon as done holds, and a done that is always false, as in
        // waitFor { false }, just lets the app run the full time.
        repeat(40) {
            if (done()) return true
            AppDriver.idle(activity, 100)
            Thread.sleep(50)
        }
        // One last check after the final round, so work that finished during round 40 still
        // counts.
        return done()
    }

    /**
     * Reads the saved scans from the app's own database instance, so assertions see what was
     * stored rather than what is shown.
     */
    private fun rows(): List<ScanDataEntity> = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao().allScanData()

    /**
     * Null while no ScannedBarcodeInfoFragment sits in R.id.toShowResultFragment, which is how
     * tests tell that no result was shown.
     */
    private fun result(main: MainActivityKt) =
        main.supportFragmentManager.findFragmentById(R.id.toShowResultFragment) as? ScannedBarcodeInfoFragment

    /**
     * Every step is null-safe, so the polling lambdas can call this before the result view exists.
     */
    private fun resultText(main: MainActivityKt) = result(main)?.view?.findViewById<TextView>(R.id.resultTextView)?.text?.toString()

    /**
     * first throws if no AdHostFragment is attached.
     */
    private fun scanner(main: MainActivityKt) = main.supportFragmentManager.fragments.first { it is AdHostFragment } as AdHostFragment

    /** The screen draws a frame, as a display does (Robolectric draws nothing by itself). */
    private fun drawFrame(activity: Activity) {
        val root = activity.window.decorView
        // The bitmap matches the decor view's laid-out size, and the 500 ms of looper time
        // afterwards runs whatever the draw posted.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        AppDriver.idle(activity, 500)
    }

    /** Gallery button -> the picker answers with [name] -> the screen the scanner starts, if any. */
    private fun pickFromGallery(main: MainActivityKt, name: String): Intent? {
        AppDriver.tap(main, R.id.scanner_gallery_btn)
        var pick = shadowOf(main).nextStartedActivityForResult
        // Tapping may start other activities first, so skip them until the ACTION_PICK intent,
        // which must carry request code 2000.
        while (pick.intent.action != Intent.ACTION_PICK) pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(2000, pick.requestCode)
        // Answers the pick as a gallery would, with the resource file's file URI.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file(name))))
        var started: Intent? = null
        // Every started intent is drained until GalleryImageScanActivity appears. If it never
        // appears, as with the refused gif, this returns null after the full wait.
        waitFor(main) {
            started = generateSequence { AppDriver.nextStarted() }.firstOrNull { it.component?.className == GalleryImageScanActivity::class.java.name }
            started != null
        }
        return started
    }

    private fun scanPicture(gallery: GalleryImageScanActivity) {
        // Pressing scan before the picture has reached the ImageView would leave nothing to scan,
        // so wait for its drawable and draw once first.
        waitFor(gallery) { gallery.findViewById<android.widget.ImageView>(R.id.picker_img).drawable != null }
        drawFrame(gallery)
        AppDriver.tap(gallery, R.id.scan_btn)
    }

    @Test
    fun qrShownToTheCameraEndsInTheResultAndAHistoryRow() {
        showToCamera("qr_url.png")
        val main = AppDriver.launch(MainActivityKt::class.java)

        assertTrue(waitFor(main) { resultText(main) == url })
        assertTrue(result(main)!!.isVisible)
        assertTrue(waitFor(main) { rows().isNotEmpty() })
        // One row only, typed "URL". The row's result text must name QR_CODE, and the vibrator
        // must have run for 80 ms.
        assertEquals(listOf(url to "URL"), rows().map { it.scannedCode to it.scannedType })
        assertTrue(rows()[0].result!!.contains("QR_CODE"))
        assertEquals(80L, shadowOf(main.getSystemService(Vibrator::class.java)).milliseconds)
    }

    @Test
    fun frameWithoutCodeShowsNothingAndSavesNothing() {
        showToCamera("no_code.png")
        val main = AppDriver.launch(MainActivityKt::class.java)
        // Nothing signals a miss, so the full wait passes before asserting that nothing appeared.
        waitFor(main) { false }

        assertNull(result(main))
        assertEquals(emptyList<ScanDataEntity>(), rows())
    }

    @Test
    fun withSaveHistoryOffNoRowIsSavedAndAutoCopyCopiesTheCode() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_settings_Btn)
        // The settings page reads its switches once the pager has scrolled to it
        assertTrue(waitFor(main) { main.supportFragmentManager.fragments.any { it is SettingsFragment && it.isResumed } })
        // These taps turn history saving off and clipboard copying on. bot_fab_Btn then returns to
        // the scanner before the camera is given a code.
        AppDriver.tap(main, R.id.save_history_switch)
        AppDriver.tap(main, R.id.copy_switch)
        AppDriver.tap(main, R.id.bot_fab_Btn)
        showToCamera("qr_url.png")

        assertTrue(waitFor(main) { resultText(main) == url })
        // Gives a late database write the whole wait to appear before asserting that there is
        // none.
        waitFor(main) { false }
        assertEquals(emptyList<ScanDataEntity>(), rows())
        assertEquals(url, main.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun cameraPermissionIsAskedAgainFromTheStubsAllowButton() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        // The revoked permission is noticed only when the screen comes back, so leave and return
        // to make the scanner show its stub.
        shadowOf(main.application).denyPermissions(Manifest.permission.CAMERA)
        AppDriver.leaveAndReturn(main)
        val stub = main.findViewById<View>(R.id.scanner_permission_stub)
        assertEquals(View.VISIBLE, stub.visibility)

        showToCamera("qr_url.png")
        // The picture is set before Allow, so the first frame after the camera starts already
        // carries the code.
        AppDriver.tap(main, R.id.scanner_permission_allow)

        assertEquals(View.GONE, stub.visibility)
        assertTrue(waitFor(main) { resultText(main) == url })
    }

    @Test
    fun manualModeDrawsEveryCodeOfTheFrameAndTheTappedOneIsTheResult() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        // Two taps on the mode button reach manual scanning, and the toast confirms it.
        AppDriver.tap(main, R.id.scanner_mode_btn)
        AppDriver.tap(main, R.id.scanner_mode_btn)
        assertEquals("Scan mode manual scanning", ShadowToast.getTextOfLatestToast())
        showToCamera("two_codes.png")
        val scanner = scanner(main)

        // In manual mode, the codes found in the frame are collected in manualScanningList, and
        // two_codes.png must yield exactly two.
        assertTrue(waitFor(main) { scanner.manualScanningList.size == 2 })
        // Closing the dialog makes resultImage visible with the frame on it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.done_btn).performClick()
        assertEquals(View.VISIBLE, scanner.resultImage!!.visibility)
        // Touching the centre of the second code's bounding box selects it. This relies on
        // resultImage taking touch coordinates in the frame's own pixels.
        val box = scanner.manualScanningList.first { it.rawValue == "second code" }.boundingBox!!
        scanner.resultImage!!.dispatchTouchEvent(
            MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, box.exactCenterX(), box.exactCenterY(), 0)
        )

        assertTrue(waitFor(main) { resultText(main) == "second code" })
        assertTrue(waitFor(main) { rows().map { it.scannedCode } == listOf("second code") })
    }

    @Test
    fun zoomButtonsSetTheCameraZoom() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        val scanner = scanner(main)
        // Two zoom-in taps give zoom 6, and one zoom-out gives zoom 3 with the seek bar at 1, so
        // each seek bar step is 3 zoom units.
        AppDriver.tap(main, R.id.scanner_zoom_in)
        AppDriver.tap(main, R.id.scanner_zoom_in)
        assertEquals(6, scanner.cameraConfig!!.camera.parameters.zoom)
        AppDriver.tap(main, R.id.scanner_zoom_out)

        assertEquals(1, scanner.zoomSeekBar!!.progress)
        assertEquals(3, scanner.cameraConfig!!.camera.parameters.zoom)
    }

    @Test
    fun typedCodeEndsInACode128ResultAndRow() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        // The typed code ends as a CODE_128 result saved with type "TEXT", and scannedImg must
        // name a file that exists.
        AppDriver.tap(main, R.id.scanner_type_code_btn)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.customBarcodeTxt).text = "ABC-12345"
        dialog.findViewById<View>(R.id.scan_btn).performClick()

        assertTrue(waitFor(main) { resultText(main) == "ABC-12345" })
        assertTrue(waitFor(main) { rows().isNotEmpty() })
        val row = rows().single()
        assertEquals("ABC-12345" to "TEXT", row.scannedCode to row.scannedType)
        assertTrue(row.result!!.contains("CODE_128"))
        assertTrue(File(row.scannedImg!!).isFile)
    }

    @Test
    fun galleryPictureScansToTheResult() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        // follow turns the intent started by the gallery pick into a running
        // GalleryImageScanActivity.
        val gallery = AppDriver.follow(pickFromGallery(main, "qr_url.png"), GalleryImageScanActivity::class.java)
        scanPicture(gallery)

        // The gallery screen finishes after a successful scan. The main screen shows the result
        // only after closeFinished has removed it.
        assertTrue(waitFor(gallery) { gallery.isFinishing })
        AppDriver.closeFinished()
        assertTrue(waitFor(main) { resultText(main) == url })
        assertTrue(waitFor(main) { rows().map { it.scannedCode } == listOf(url) })
    }

    @Test
    fun gifFromTheGalleryIsRefused() {
        val main = AppDriver.launch(MainActivityKt::class.java)

        // A GIF never reaches GalleryImageScanActivity; the app refuses it with a toast instead.
        assertNull(pickFromGallery(main, "qr_url.gif"))
        assertEquals("UnSupported Image", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun galleryPictureWithoutCodeShowsTheNoCodeDialog() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        val gallery = AppDriver.follow(pickFromGallery(main, "no_code.png"), GalleryImageScanActivity::class.java)
        scanPicture(gallery)

        // The no-code dialog is recognised by its retry button, and the main screen must get no
        // result.
        assertTrue(waitFor(gallery) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_retry) != null })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(result(main))
    }

    /**
     * Starts GalleryImageScanActivity directly with the share or view intent, as the system would
     * for another app. It then scans and follows the first screen started, which must be
     * UpdatedScannedBarcodeInfoActivity.
     */
    private fun openedByAnotherApp(intent: Intent): UpdatedScannedBarcodeInfoActivity {
        val gallery = AppDriver.follow(intent.setClass(RuntimeEnvironment.getApplication(), GalleryImageScanActivity::class.java),
            GalleryImageScanActivity::class.java)
        scanPicture(gallery)
        var shown: Intent? = null
        // In this flow the result appears in its own activity rather than in the main screen's
        // fragment.
        assertTrue(waitFor(gallery) { shown = AppDriver.nextStarted(); shown != null })
        return AppDriver.follow(shown, UpdatedScannedBarcodeInfoActivity::class.java)
    }

    @Test
    fun pictureSharedByAnotherAppScansToTheResult() {
        val shown = openedByAnotherApp(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file("qr_url.png"))))

        assertTrue(waitFor(shown) { shown.findViewById<TextView>(R.id.resultTextView).text.toString() == url })
        // The date must read as a three-letter month, two-digit day, four-digit year and 12-hour
        // time with AM or PM.
        assertTrue(shown.findViewById<TextView>(R.id.dateTimeView).text.matches(Regex("\\w{3} \\d{2}, \\d{4} \\d{2}:\\d{2} [AP]M")))
    }

    @Test
    fun pictureOpenedByAnotherAppScansToTheResult() {
        val shown = openedByAnotherApp(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file("qr_url.png")), "image/png"))

        assertTrue(waitFor(shown) { shown.findViewById<TextView>(R.id.resultTextView).text.toString() == url })
    }
}
