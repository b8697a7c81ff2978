package com.dravofen.qrcodereader.barcodescanner.qrscanner.scanner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScannerProbe {
    @org.junit.Before
    fun fresh() {
        app.dialogs.lastClickTime = 0L
        app.dialogs.AppState.processing.set(false)
    }

    private fun res(name: String) = File(javaClass.getResource("/scanner/$name")!!.toURI())

    private fun report(main: MainActivityKt) {
        val res = main.supportFragmentManager.findFragmentById(R.id.toShowResultFragment)
        println("PROBE result: " + res?.javaClass?.simpleName + " shown=" + res?.isVisible + " text=" + (res?.view?.findViewById<TextView>(R.id.resultTextView)?.text))
        println("PROBE rows: " + ScanDatabase.getInstance(main).scanDao().allScanData().map { it.scannedCode + "/" + it.scannedType + "/" + it.scannedImg + "/" + it.result })
        println("PROBE toast: " + ShadowToast.getTextOfLatestToast())
    }

    private fun settle(a: Activity, ms: Long) {
        var t = 0L
        while (t < ms) { AppDriver.idle(a, 100); Thread.sleep(50); t += 150 }
    }

    @Test
    fun manual() {
        System.clearProperty("camera.image")
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.idle(main, 1000)
        AppDriver.tap(main, R.id.scanner_type_code_btn)
        val dialog = ShadowDialog.getLatestDialog()
        println("PROBE dialog " + dialog)
        dialog.findViewById<TextView>(R.id.customBarcodeTxt).text = "ABC-12345"
        dialog.findViewById<View>(R.id.scan_btn).performClick()
        settle(main, 3000)
        report(main)
    }

    @Test
    fun gallery() {
        System.clearProperty("camera.image")
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.idle(main, 1000)
        AppDriver.tap(main, R.id.scanner_gallery_btn)
        var pick = shadowOf(main).nextStartedActivityForResult
        while (pick != null && pick.intent.action != Intent.ACTION_PICK) { println("PROBE skip " + pick.intent); pick = shadowOf(main).nextStartedActivityForResult }
        println("PROBE pick " + pick?.intent + " " + pick?.requestCode)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(res("qr_url.png"))))
        settle(main, 2000)
        val next = AppDriver.nextStarted()
        println("PROBE started " + next)
        val gallery = AppDriver.follow(next, GalleryImageScanActivity::class.java)
        settle(gallery, 3000)
        println("PROBE drawable " + gallery.findViewById<android.widget.ImageView>(R.id.picker_img).drawable)
        val root = gallery.window.decorView
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)))
        AppDriver.idle(gallery, 500)
        AppDriver.tap(gallery, R.id.scan_btn)
        settle(gallery, 3000)
        gallery.sourceBitmap?.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, java.io.FileOutputStream("/tmp/scanner-shown.png"))
        println("PROBE gallery finishing " + gallery.isFinishing + " toast " + ShadowToast.getTextOfLatestToast() + " dialog " + ShadowDialog.getLatestDialog())
        AppDriver.closeFinished()
        settle(main, 2000)
        report(main)
    }

    private fun pickFromGallery(main: MainActivityKt, file: String) {
        AppDriver.tap(main, R.id.scanner_gallery_btn)
        var pick = shadowOf(main).nextStartedActivityForResult
        while (pick != null && pick.intent.action != Intent.ACTION_PICK) pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(res(file))))
        settle(main, 2000)
    }

    @Test
    fun gif() {
        System.clearProperty("camera.image")
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.idle(main, 1000)
        pickFromGallery(main, "qr_url.gif")
        println("PROBE gif started " + AppDriver.nextStarted() + " toast " + ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nocode() {
        System.clearProperty("camera.image")
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.idle(main, 1000)
        pickFromGallery(main, "no_code.png")
        val gallery = AppDriver.follow(AppDriver.nextStarted(), GalleryImageScanActivity::class.java)
        settle(gallery, 2000)
        val root = gallery.window.decorView
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)))
        AppDriver.idle(gallery, 500)
        AppDriver.tap(gallery, R.id.scan_btn)
        settle(gallery, 4000)
        val d = ShadowDialog.getLatestDialog()
        println("PROBE nocode dialog " + d + " showing " + d?.isShowing + " retry " + d?.findViewById<View>(R.id.btn_retry) + " finishing " + gallery.isFinishing)
        report(main)
    }

    @Test
    fun share() {
        System.clearProperty("camera.image")
        val intent = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(res("qr_url.png")))
            .setClassName(org.robolectric.RuntimeEnvironment.getApplication(), GalleryImageScanActivity::class.java.name)
        val gallery = AppDriver.follow(intent, GalleryImageScanActivity::class.java)
        settle(gallery, 2000)
        val root = gallery.window.decorView
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)))
        AppDriver.idle(gallery, 500)
        AppDriver.tap(gallery, R.id.scan_btn)
        settle(gallery, 3000)
        val next = AppDriver.nextStarted()
        println("PROBE share started " + next)
        val shown = AppDriver.follow(next, com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity::class.java)
        settle(shown, 3000)
        println("PROBE share text " + shown.findViewById<TextView>(R.id.resultTextView)?.text)
        println("PROBE rows: " + ScanDatabase.getInstance(shown).scanDao().allScanData().map { it.scannedCode + "/" + it.scannedType })
    }

    @Test
    fun view() {
        System.clearProperty("camera.image")
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(res("qr_url.png")), "image/png")
            .setClassName(org.robolectric.RuntimeEnvironment.getApplication(), GalleryImageScanActivity::class.java.name)
        val gallery = AppDriver.follow(intent, GalleryImageScanActivity::class.java)
        settle(gallery, 2000)
        val root = gallery.window.decorView
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)))
        AppDriver.idle(gallery, 500)
        AppDriver.tap(gallery, R.id.scan_btn)
        settle(gallery, 3000)
        val next = AppDriver.nextStarted()
        println("PROBE view started " + next)
        val shown = AppDriver.follow(next, com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity::class.java)
        settle(shown, 3000)
        println("PROBE view text " + shown.findViewById<TextView>(R.id.resultTextView)?.text)
        println("PROBE rows: " + ScanDatabase.getInstance(shown).scanDao().allScanData().map { it.scannedCode + "/" + it.scannedType })
    }

    @Test
    fun multi() {
        System.clearProperty("camera.image")
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.idle(main, 300)
        AppDriver.tap(main, R.id.scanner_mode_btn)
        AppDriver.tap(main, R.id.scanner_mode_btn)
        System.setProperty("camera.image", res("two_codes.png").path)
        settle(main, 4000)
        val frag = main.supportFragmentManager.fragments.first { it is app.history.AdHostFragment } as app.history.AdHostFragment
        println("PROBE manual list " + frag.manualScanningList.map { it.rawValue + " " + it.boundingBox } + " resultImage vis " + frag.resultImage?.visibility + " size " + frag.resultImage?.width + "x" + frag.resultImage?.height)
        println("PROBE dialog " + ShadowDialog.getLatestDialog())
        val second = frag.manualScanningList.firstOrNull { it.rawValue == "second code" }
        if (second != null) {
            val box = second.boundingBox!!
            val ev = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, box.exactCenterX(), box.exactCenterY(), 0)
            frag.resultImage!!.dispatchTouchEvent(ev)
            settle(main, 3000)
        }
        report(main)
    }

    @Test
    fun zoom() {
        System.clearProperty("camera.image")
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.idle(main, 1000)
        val frag = main.supportFragmentManager.fragments.first { it is app.history.AdHostFragment } as app.history.AdHostFragment
        println("PROBE cam " + frag.cameraConfig?.camera + " zoomSupported " + frag.cameraConfig?.camera?.parameters?.isZoomSupported + " max " + frag.cameraConfig?.camera?.parameters?.maxZoom)
        AppDriver.tap(main, R.id.scanner_zoom_in)
        AppDriver.tap(main, R.id.scanner_zoom_in)
        println("PROBE zoom after 2 in: seek " + frag.zoomSeekBar?.progress + " zoom " + frag.cameraConfig?.camera?.parameters?.zoom)
        AppDriver.tap(main, R.id.scanner_zoom_out)
        println("PROBE zoom after out: seek " + frag.zoomSeekBar?.progress + " zoom " + frag.cameraConfig?.camera?.parameters?.zoom)
    }
}
