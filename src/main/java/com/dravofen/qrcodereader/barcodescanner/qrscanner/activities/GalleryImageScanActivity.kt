package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.dialogs.ContentUriCopier
import app.dialogs.PrefsStore
import app.dialogs.barcodeResultCallback
import app.dialogs.captureViewBitmap
import app.dialogs.toBarcodeFormat
import app.files.FileUtil
import app.graphics.drawableToBitmapDefault
import app.listeners.ClickActionHandler
import app.listeners.GalleryScanListener
import app.listeners.MultiClickListener
import app.listeners.PlayerErrorReleaser
import app.listeners.PlayerReleaseOnCompletion
import app.listeners.defaultInit
import app.listeners.showUnsupportedImage
import app.model.ScanResult
import app.qrscan.presenter.QRCodePresenter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Scans a code in a picture: one picked with the scanner's gallery button, or one another app shares
 * (ACTION_SEND, EXTRA_STREAM) or opens (ACTION_VIEW) with this screen. The picture can be moved and
 * zoomed under the scan frame; Scan reads what is shown, then the whole picture (QRCodePresenter), and
 * a found code is shown as a scan result. The callers of the picked-image screen (ImagePickActivity)
 * use this screen too: sourceBitmap, imagePath, loadingBar, decodeImage, scanResult.
 */
class GalleryImageScanActivity : BaseActivity() {

    var loadingDialog: Dialog? = null
    var imageUri: Uri? = null
    var mediaPlayer: MediaPlayer? = null
    var scanResult: ScanResult? = null

    /** The picture area as captured for the last scan. */
    @JvmField
    var sourceBitmap: Bitmap? = null

    /** The picture copied into the private file "gallery_scan", which the presenter's retries read. */
    @JvmField
    var imagePath: String? = null

    val loadingBar: ProgressBar
        get() = findViewById(R.id.loading_pb_scan)

    /** Set when a found code is to be shown in the main screen once this screen has closed. */
    private var showResultInMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_image_scan)
        findViewById<View>(R.id.scan_btn).background?.setColorFilter(
            PrefsStore.getInstance(this).getInt("selected_color_scheme"),
            PorterDuff.Mode.SRC_IN
        )
        findViewById<View>(R.id.scan_btn).setOnClickListener(ClickActionHandler(this, 1))
        findViewById<View>(R.id.gallery_scan_back).setOnClickListener(MultiClickListener(this, 0))
        CoroutineScope(Dispatchers.IO).launch { defaultInit(this@GalleryImageScanActivity) }
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * A picture given as the intent's data (the scanner's pick, or ACTION_VIEW from another app): a GIF
     * is refused with the "UnSupported Image" toast; any other picture is copied for the scan.
     */
    suspend fun loadFromIntent(i: Intent) {
        val cachedImageFile = FileUtil.copyUriToTempFile(this, i.data)
        cachedImageFile?.delete()
        if (cachedImageFile?.absolutePath?.endsWith(".gif") == true) {
            withContext(Dispatchers.Main) { showUnsupportedImage() }
            return
        }
        setupIntent(i)
    }

    /** Copies the picture (intent data, clip data, or the shared EXTRA_STREAM) into "gallery_scan". */
    fun setupIntent(i: Intent) {
        val source = if (i.data == null && i.clipData == null && imageUri != null) Intent(i).setData(imageUri) else i
        imagePath = ContentUriCopier.copyIntentStream(this, source)?.let { getFileStreamPath(it).absolutePath }
    }

    /**
     * Scan tap: the picture area as shown is read first, then (by name) the copied file at falling
     * sizes; the answer goes to GalleryScanListener.
     */
    fun prepareScan() {
        val shown = captureViewBitmap(findViewById(R.id.picker_img_root)) ?: return
        sourceBitmap = shown
        loadingBar.visibility = View.VISIBLE
        val original = findViewById<ImageView>(R.id.picker_img).drawable?.drawableToBitmapDefault()
        QRCodePresenter(GalleryScanListener(this), this).scanGalleryBitmap(original, shown)
    }

    /**
     * Reads a code in bitmap and waits for the answer, so it must run off the main thread; null when
     * there is none.
     */
    fun decodeImage(bitmap: Bitmap?): ScanResult? {
        if (bitmap == null) return null
        val barcode = Tasks.await(BarcodeScanning.getClient().process(InputImage.fromBitmap(bitmap, 0)))
            .firstOrNull() ?: return null
        return ScanResult(barcode.rawValue, barcode.valueType, bitmap, barcode.format, toBarcodeFormat(barcode.format).toString())
    }

    /**
     * A found code (handleScanResult has stored it): the same values as a camera scan are stored, then
     * the main screen shows it in its result page when the scanner opened this screen; a picture from
     * another app opens the result screen over this one.
     */
    fun showScanResult() {
        loadingBar.visibility = View.GONE
        val store = PrefsStore.getInstance(this)
        store.putString2("note_value", "")
        store.putString2("filterTypeFragment", "SCAN")
        store.putString2("qr_date_time", System.currentTimeMillis().toString())
        store.putInt2("barcode_id", 0)
        store.putInt2("bookmark", 0)
        store.putBoolean2("IS_FROM_BATCH_SCANNING", false)
        if (intent.action == null && barcodeResultCallback != null) {
            showResultInMain = true
            finish()
        } else {
            startActivity(Intent(this, UpdatedScannedBarcodeInfoActivity::class.java))
        }
    }

    fun playSound() {
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI)
            mediaPlayer?.setOnCompletionListener(PlayerReleaseOnCompletion(this))
            mediaPlayer?.setOnErrorListener(PlayerErrorReleaser(this))
            mediaPlayer?.start()
        } catch (e: Exception) {
            Log.e("GalleryImageScan", "playSound: $e")
        }
    }

    fun vibrate() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(80)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        mediaPlayer?.release()
        mediaPlayer = null
        // The main screen is in front again by now, so its result page can be shown.
        if (showResultInMain) {
            try {
                barcodeResultCallback?.invoke()
            } catch (e: Exception) {
                Log.e("GalleryImageScan", "showResult: $e")
            }
        }
    }

    companion object {
        @JvmField
        var INSTANCE_FLAG: Int = 0
    }
}
