package com.dravofen.qrcodereader.barcodescanner.qrscanner.stylish

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.GenerateTypeAdapter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StylishQrTest {
    private val dao get() = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()

    @After
    fun closeDatabase() {
        ScanDatabase.instance?.close()
        ScanDatabase.instance = null
    }

    private fun settle(activity: Activity) {
        repeat(10) {
            AppDriver.idle(activity, 300)
            Thread.sleep(100)
        }
    }

    private fun resultOfNewUrl(): GenerateResultActivity {
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_create_Btn)
        val list = main.findViewById<RecyclerView>(R.id.generate_list_rv)
        val position = (list.adapter as GenerateTypeAdapter).list.indexOfFirst { it.itemTxt == "URL" }
        list.scrollToPosition(position)
        AppDriver.idle(main, 300)
        AppDriver.tap(main, list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll_item))
        val form = AppDriver.follow(AppDriver.nextStarted(), GenerateInfoActivity::class.java)
        form.findViewById<EditText>(R.id.url_input).setText("https://www.example.com")
        AppDriver.idle(form, 600)
        AppDriver.tap(form, R.id.generate_info_done)
        settle(form)
        return AppDriver.follow(AppDriver.nextStarted(), GenerateResultActivity::class.java).also { settle(it) }
    }

    @Test
    fun probe() {
        val result = resultOfNewUrl()
        AppDriver.tap(result, R.id.generate_btn)
        val editor = AppDriver.follow(AppDriver.nextStarted(), AdvanceQrActivity::class.java)
        settle(editor)
        println("PROBE editor up " + editor.qrContent + " style=" + editor.styleJson)
        AppDriver.tap(editor, R.id.color_layout)
        val groups = editor.findViewById<RecyclerView>(R.id.color_recyclerView)
        println("PROBE groups " + groups.adapter?.itemCount + " child " + groups.childCount)
        val colours = groups.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.subCatRecView)
        println("PROBE colours " + colours.adapter?.itemCount + " child " + colours.childCount)
        colours.scrollToPosition(5)
        AppDriver.idle(editor, 300)
        AppDriver.tap(editor, colours.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.custom_logo_img))
        println("PROBE primary " + editor.primaryColor + " model " + editor.styleModel?.firstColor)
        AppDriver.tap(editor, R.id.frame_layout)
        val frames = editor.findViewById<RecyclerView>(R.id.advance_qr_scanned_rv)
        println("PROBE frames " + frames.adapter?.itemCount + " child " + frames.childCount)
        AppDriver.tap(editor, frames.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.frame_img))
        println("PROBE frame " + editor.frameStyle + " model " + editor.styleModel?.frame)
        AppDriver.tap(editor, R.id.save_layout)
        println("PROBE finishing " + editor.isFinishing + " " + org.robolectric.Shadows.shadowOf(editor).resultCode)
        AppDriver.returnResult(editor, result)
        settle(result)
        val bitmap = (result.findViewById<android.widget.ImageView>(R.id.generate_qr_img).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        println("PROBE bitmap " + bitmap.width + "x" + bitmap.height + " style " + result.stylishQrModel)
        java.io.FileOutputStream("/tmp/stylish-probe.png").use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(com.google.zxing.RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        println("PROBE decoded " + runCatching { com.google.zxing.MultiFormatReader().decode(image, mapOf(com.google.zxing.DecodeHintType.TRY_HARDER to true)).text })
        println("PROBE rows " + dao.allGenerateData().map { it.scannedId.toString() + " " + it.scannedCode + " " + it.stylishQRModel })
    }

    private fun decodes(bitmap: android.graphics.Bitmap): String? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(com.google.zxing.RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return runCatching { com.google.zxing.MultiFormatReader().decode(image, mapOf(com.google.zxing.DecodeHintType.TRY_HARDER to true)).text }.getOrElse { it.toString() }
    }

    private var n = 0
    private fun shown(editor: AdvanceQrActivity): String? {
        val v = editor.qrImgLayout!!
        val b = android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)
        v.draw(android.graphics.Canvas(b))
        java.io.FileOutputStream("/tmp/stylish-shown-" + (++n) + ".png").use { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return decodes(b)
    }

    private fun pick(editor: AdvanceQrActivity, list: RecyclerView, pos: Int, id: Int) {
        list.scrollToPosition(pos)
        AppDriver.idle(editor, 300)
        AppDriver.tap(editor, list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(id))
    }

    @Test
    fun probeTabs() {
        val result = resultOfNewUrl()
        AppDriver.tap(result, R.id.generate_btn)
        val editor = AppDriver.follow(AppDriver.nextStarted(), AdvanceQrActivity::class.java)
        println("PROBE2 initial " + shown(editor))
        AppDriver.tap(editor, R.id.color_layout)
        val groups = editor.findViewById<RecyclerView>(R.id.color_recyclerView)
        groups.scrollToPosition(1); AppDriver.idle(editor, 300)
        val grads = groups.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.subCatRecView)
        pick(editor, grads, 3, R.id.custom_logo_img)
        println("PROBE2 gradient " + editor.isGradient + " " + editor.styleModel?.firstColor + "/" + editor.styleModel?.secondColor + " " + shown(editor))
        AppDriver.tap(editor, R.id.style_layout)
        val styles = editor.findViewById<RecyclerView>(R.id.advance_qr_scanned_rv)
        println("PROBE2 styles " + styles.adapter?.javaClass + " " + styles.adapter?.itemCount)
        pick(editor, styles, 3, R.id.logo_img)
        println("PROBE2 style " + editor.styleModel?.pattern + " mode " + editor.renderMode + " " + shown(editor))
        AppDriver.tap(editor, R.id.logo_layout)
        val logos = editor.findViewById<RecyclerView>(R.id.advance_qr_scanned_rv)
        pick(editor, logos, 4, R.id.logo_img)
        println("PROBE2 logo " + editor.styleModel?.logo + " " + editor.logoBitmap + " " + shown(editor))
        AppDriver.tap(editor, R.id.back_layout)
        val bgs = editor.findViewById<RecyclerView>(R.id.advance_qr_scanned_rv)
        pick(editor, bgs, 2, R.id.logo_img)
        println("PROBE2 bg " + editor.styleModel?.background + " " + shown(editor))
        AppDriver.tap(editor, R.id.back_btn)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        println("PROBE2 dialog " + dialog + " showing " + dialog?.isShowing + " finishing " + editor.isFinishing)
        AppDriver.tap(editor, dialog!!.findViewById<View>(R.id.cancel_btn))
        println("PROBE2 after cancel showing " + dialog.isShowing + " finishing " + editor.isFinishing)
        AppDriver.tap(editor, R.id.back_btn)
        val dialog2 = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        AppDriver.tap(editor, dialog2!!.findViewById<View>(R.id.delete_btn))
        println("PROBE2 after discard showing " + dialog2.isShowing + " finishing " + editor.isFinishing)
        AppDriver.returnResult(editor, result)
        settle(result)
        val bitmap = (result.findViewById<android.widget.ImageView>(R.id.generate_qr_img).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        println("PROBE2 back result " + decodes(bitmap) + " rows " + dao.allGenerateData().map { it.scannedId.toString() + " " + it.stylishQRModel + " " + it.generateImgPath })
    }
}
