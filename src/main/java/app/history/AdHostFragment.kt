/*
 * Runs the scanner page. It binds its views and scan-mode prefs, then puts its handlers into the
 * shared top-level callback slots so other screens can restart, hold or close the scanner. A
 * CameraConfiguration feeds frames to the ML Kit barcode client. Each found code is written to
 * prefs under the bc_* keys before it is passed on. The busy flag and AppState.processing block
 * further frames until resetScanner or the batch timer clears them. The slots are filled in
 * onViewCreated and emptied in onDestroyView, while the barcode client lives until onDestroy.
 */
package app.history

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.camera.core.ImageProxy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.batchOverlayCallback
import app.dialogs.cameraPermissionCallback
import app.dialogs.getResultTypeLabel
import app.dialogs.hasCameraPermission
import app.dialogs.isBatchOverlayShown
import app.dialogs.isScanOverlayShown
import app.dialogs.onInputScanned
import app.dialogs.onResultError
import app.dialogs.pendingCallback
import app.dialogs.resetCameraCallback
import app.dialogs.resultCallback1995
import app.dialogs.saveQrImage
import app.dialogs.scanOverlayCallback
import app.listeners.ActionClickListener2
import app.listeners.MainNavigationCallbacks
import app.runnable.ActionRunnable
import app.scanresult.ResultFormatter
import camera.CameraConfiguration
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.barcodeutils.ViewFinderOverlay
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Page 0 of the main screen: the scanner. Camera frames are decoded and each code found goes
 * through ResultsHandlerLambda -> ProcessImageProxyCoroutine -> handleBarcode ->
 * ManualScanResultCoroutine. A single scan ends in the result screen (adCallback.onScanSuccess),
 * batch mode counts and saves each new code until Done, manual mode freezes the frame and lets the
 * user tap one of the codes in it.
 */
class AdHostFragment(var pagerAdapter: MainNavigationCallbacks? = null) : Fragment() {

    val TAG = "MainScanFragment"
    val logTag = TAG

    /**
     * Filled in onViewCreated. Before that, every prefs call in this class is skipped by its
     * null-safe call.
     */
    var prefs: PrefsStore? = null
    val prefsStore: PrefsStore? get() = prefs
    var database: ScanDatabase? = null
    var cameraConfig: CameraConfiguration? = null
    /**
     * A new player is created for each sound, and playSound releases the previous one first.
     */
    var mediaPlayer: MediaPlayer? = null
    var dialog: Dialog? = null

    // Views
    var rootView: View? = null
    var permissionStub: View? = null
    var cameraPreview: ImageView? = null
    var scanOverlay: ViewFinderOverlay? = null
    var previewImage: ImageView? = null
    var resultImage: ImageView? = null
    var resultView: View? = null
    /**
     * resetScanner hides this only while scanResults is empty, so a running batch keeps it
     * visible; reloadScanAdapter hides it when a new batch starts.
     */
    var overlayView: View? = null
    var colorIconLeft: ImageView? = null
    var colorIconRight: ImageView? = null
    var countText: TextView? = null
    var batchInfoView: View? = null
    var lastResultText: TextView? = null
    var modeIcon: ImageView? = null
    var flashIcon: ImageView? = null
    var loadingView: View? = null
    var placeholderView: View? = null
    var adImage: ImageView? = null
    var zoomSeekBar: AppCompatSeekBar? = null
    var zoomInButton: View? = null
    var zoomOutButton: View? = null

    // Scan state
    /** Batch mode (pref batch_scanning); set by ScanModeSwitcher. */
    var manualRequested: Boolean? = false
    /** Manual mode (pref manual_scanning); set by ScanModeSwitcher. */
    var manualMode: Boolean? = false
    /**
     * resultFlag, which handleBarcode and onScanFinished test for batch mode, reads
     * manualRequested. scanningEnabled and isBatchMode both read manualMode.
     */
    val scanningEnabled: Boolean? get() = manualMode
    val isBatchMode: Boolean? get() = manualMode
    val resultFlag: Boolean? get() = manualRequested
    /**
     * Set by handleBarcode so analyzeFrame drops frames while a code is handled. resetScanner
     * clears it, and in batch mode so does the 1000 ms timer.
     */
    var busy = false
    /** Set while the main screen shows a result over the scanner (resetCameraCallback(false)). */
    var cameraHeld = false
    var isTorchOn = false
    /**
     * A missing camera configuration counts as not running.
     */
    val isScannerRunning: Boolean get() = cameraConfig?.isRunning == true
    var adShown = false
    var adFlowActive = false
    var vibrationEnabled = false
    var soundEnabled = false
    var jsonResult: String? = null
    /**
     * Set in handleBarcode from the code's value type, format name and raw text.
     */
    var scanType: String? = null

    // Collections
    var scannedCodes = ArrayList<String>()
    var scanResults = ArrayList<ScanDataEntity>()
    /**
     * Another name for scanResults. The setter replaces the list object rather than copying items
     * into the existing one.
     */
    var scanItems: ArrayList<ScanDataEntity>
        get() = scanResults
        set(value) {
            scanResults = value
        }
    var scanBuffer = ArrayList<ScanDataEntity>()
    var resultBuffer = ArrayList<ScanDataEntity>()
    var adItems = ArrayList<Any>()
    var barcodeResults = ArrayList<Barcode>()
    /**
     * Codes found in the frozen manual frame. BarcodeResultCoroutine fills it with a copy, and
     * closeManualResults replaces it with an empty list.
     */
    var manualScanningList: List<Barcode> = ArrayList()
    var scanBitmap: Bitmap? = null
    var resultBitmap: Bitmap? = null

    // The same context and host under the names the scanner's helpers use
    val mContext: Context? get() = context
    val hostContext: Context? get() = context
    val appContext: Context? get() = context
    val activityContext: Context? get() = context
    val fragmentContext: Context? get() = context
    val hostActivity: FragmentActivity? get() = activity
    val mainActivity: MainActivityKt? get() = activity as? MainActivityKt
    /**
     * The pagerAdapter passed to the constructor wins. Otherwise the host MainActivityKt's
     * pagerAdapter is used, and the result is null under any other host activity.
     */
    val adCallback: MainNavigationCallbacks?
        get() = pagerAdapter ?: mainActivity?.pagerAdapter
    val scanPresenter: AdHostFragment get() = this

    /**
     * Created with the fragment rather than the view and closed only in onDestroy, so the same
     * client serves every view this fragment recreates.
     */
    private val barcodeScanner = BarcodeScanning.getClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_scan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        prefs = PrefsStore.getInstance(requireContext())
        database = ScanDatabase.getInstance(requireContext())
        permissionStub = view.findViewById(R.id.scanner_permission_stub)
        cameraPreview = view.findViewById(R.id.scanner_camera_preview)
        scanOverlay = view.findViewById(R.id.scanner_view_finder)
        previewImage = view.findViewById(R.id.scanner_frame_image)
        resultImage = view.findViewById(R.id.scanner_result_image)
        // resultView refers to the same view as scanOverlay.
        resultView = scanOverlay
        overlayView = view.findViewById(R.id.scanner_overlay)
        colorIconLeft = view.findViewById(R.id.scanner_batch_icon_left)
        colorIconRight = view.findViewById(R.id.scanner_batch_icon_right)
        countText = view.findViewById(R.id.scanner_batch_count)
        batchInfoView = view.findViewById(R.id.scanner_batch_bar)
        lastResultText = view.findViewById(R.id.scanner_last_result)
        modeIcon = view.findViewById(R.id.scanner_mode_btn)
        flashIcon = view.findViewById(R.id.scanner_flash_btn)
        loadingView = view.findViewById(R.id.scanner_loading)
        zoomSeekBar = view.findViewById(R.id.scanner_zoom_seek)
        zoomInButton = view.findViewById(R.id.scanner_zoom_in)
        zoomOutButton = view.findViewById(R.id.scanner_zoom_out)

        // The checks below compare with == true, so a null flag counts as off. Batch is tested
        // before manual, so with both prefs on, the batch icon shows.
        manualRequested = prefs?.getBoolean("batch_scanning")
        manualMode = prefs?.getBoolean("manual_scanning")
        modeIcon?.setImageResource(
            when {
                manualRequested == true -> R.drawable.ic_batch_scanning
                manualMode == true -> R.drawable.ic_manual_scanning
                else -> R.drawable.ic_simple_scanning
            }
        )

        view.findViewById<View>(R.id.scanner_permission_allow).setOnClickListener(ActionClickListener2(this, 2))
        modeIcon?.setOnClickListener { ScanModeSwitcher(this).invoke() }
        flashIcon?.setOnClickListener { toggleFlash() }
        view.findViewById<View>(R.id.scanner_gallery_btn).setOnClickListener { ImagePickerLambda(this).invoke() }
        view.findViewById<View>(R.id.scanner_type_code_btn).setOnClickListener { ShowDialogAction(this).invoke() }
        view.findViewById<View>(R.id.scanner_batch_done).setOnClickListener { ResetSelectionLambda(this).invoke() }
        resultImage?.setOnTouchListener(ManualZoneTouchListener(this))

        // Each slot holds one handler, so the view created last owns these callbacks until
        // onDestroyView clears them.
        onInputScanned = ResultsHandlerLambda(this)
        // true returns to live scanning. false marks the camera as held, so startScanning does
        // nothing until resetScanner clears the hold.
        resetCameraCallback = { restart: Boolean ->
            if (restart) resetScanner() else {
                cameraHeld = true
                stopScanning()
            }
        }
        // When denied, the permission stub is shown. Otherwise this follows the same granted path
        // as onResume.
        cameraPermissionCallback = { denied: Boolean ->
            if (denied) permissionStub?.visibility = View.VISIBLE else CameraStateListener(this).onGranted()
        }
        scanOverlayCallback = { closeManualResults() }
        // Manual mode: no code found in the frozen frame, or its zones could not be drawn
        pendingCallback = { closeManualResults() }
        onResultError = { closeManualResults() }
        batchOverlayCallback = ResetScanStateLambda(this)
        // The gallery result is handled in a coroutine on the IO dispatcher, off the main thread.
        resultCallback1995 = { requestCode: Int, _: Int, data: Intent? ->
            CoroutineScope(Dispatchers.IO).launch { GalleryResultCoroutine(requestCode, data, this@AdHostFragment).invoke() }
        }
        // Posting defers the action until the overlay's message queue runs it, after this setup
        // has finished.
        scanOverlay?.post(ActionRunnable(this, 4))
    }

    override fun onResume() {
        super.onResume()
        // Without a context the fragment is detached, so nothing is started.
        val ctx = context ?: return
        if (ctx.hasCameraPermission()) {
            CameraStateListener(this).onGranted()
        } else {
            permissionStub?.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera stops whenever the page leaves the foreground. onResume starts it again while
        // permission is still granted.
        stopScanning()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released and then nulled, so onCameraReady builds a fresh configuration for the next
        // view.
        cameraConfig?.release()
        cameraConfig = null
        // The slot is cleared only while it still holds a ResultsHandlerLambda, so a handler
        // another screen put there is left in place.
        if (onInputScanned is ResultsHandlerLambda) onInputScanned = null
        resetCameraCallback = null
        cameraPermissionCallback = null
        scanOverlayCallback = null
        pendingCallback = null
        onResultError = null
        batchOverlayCallback = null
        resultCallback1995 = null
    }

    override fun onDestroy() {
        super.onDestroy()
        barcodeScanner.close()
    }

    /** Called by CameraStateListener once the camera may be used. */
    fun onCameraReady() {
        permissionStub?.visibility = View.GONE
        // An existing configuration is reused across resumes; one is built only when it is
        // missing.
        if (cameraConfig == null) cameraConfig = CameraConfiguration(context)
        startScanning()
    }

    fun startScanning() {
        // While a result is shown over the scanner, the camera stays off until resetScanner clears
        // cameraHeld.
        if (cameraHeld) return
        cameraConfig?.start { frame -> analyzeFrame(frame) }
    }

    fun stopScanning() {
        cameraConfig?.stop()
    }

    /** Decodes one frame; codes found go to onInputScanned (ResultsHandlerLambda). */
    private fun analyzeFrame(frame: ImageProxy) {
        // The preview updates on every frame, including frames that are skipped for decoding
        // below.
        cameraPreview?.setImageBitmap(frame.toBitmap())
        // Frames are dropped while a code is being handled, so the same scan is not reported
        // twice.
        if (AppState.processing.get() || busy) return
        // Rotation 0 passes the bitmap unrotated. An empty result list is ignored, so only frames
        // with at least one code reach onInputScanned.
        barcodeScanner.process(InputImage.fromBitmap(frame.toBitmap(), 0))
            .addOnSuccessListener { barcodes ->
                if (barcodes.isNotEmpty()) onInputScanned?.invoke(frame, barcodes)
            }
    }

    fun toggleFlash() {
        // The stored flag flips even when there is no camera configuration to apply it to.
        isTorchOn = !isTorchOn
        cameraConfig?.setTorch(isTorchOn)
    }

    /** Back to live scanning after a result, an ad or the manual frame. */
    fun resetScanner() {
        cameraHeld = false
        busy = false
        AppState.processing.set(false)
        previewImage?.visibility = View.GONE
        resultImage?.visibility = View.GONE
        // The overlay stays while batch results exist, so the current batch remains visible.
        if (scanResults.isEmpty()) overlayView?.visibility = View.GONE
        scanOverlay?.visibility = View.VISIBLE
        isScanOverlayShown = false
        // The camera restarts only when the page is resumed and permission is granted. Otherwise
        // onResume or the permission callback starts it later.
        if (isResumed && context?.hasCameraPermission() == true) startScanning()
    }

    private fun closeManualResults() {
        manualScanningList = ArrayList()
        scanBitmap = null
        resetScanner()
    }

    /** Stores one decoded code as the current scan and hands it on. */
    fun handleBarcode(barcode: Barcode, bitmap: Bitmap?) {
        // A code without raw text is ignored, and busy keeps its current value.
        val raw = barcode.rawValue ?: return
        busy = true
        if (soundEnabled) playSound()
        if (vibrationEnabled) vibrate()
        val format = toBarcodeFormatName(barcode.format)
        val image = cropCode(bitmap, barcode)
        // These keys describe the current scan for the screens that read them. The note is emptied
        // and barcode_id and bookmark are set to 0, so values from an earlier scan do not carry
        // over.
        prefs?.putString("bc_raw", raw)
        prefs?.putInt("bc_value", barcode.valueType)
        prefs?.putInt("bc_format", barcode.format)
        prefs?.putString("barcode_type", format)
        prefs?.putString("note_value", "")
        prefs?.putString("filterTypeFragment", "SCAN")
        prefs?.putInt("barcode_id", 0)
        prefs?.putInt("bookmark", 0)
        // Needs both a context and a cropped image. Without either, bc_img keeps the value from
        // the previous scan.
        context?.let { ctx -> image?.let { prefs?.putString("bc_img", ctx.saveQrImage(it)) } }
        scanType = context?.getResultTypeLabel(barcode.valueType, format, raw)
        // With autoCopy on, the raw text goes to the clipboard and a toast confirms it.
        if (prefs?.getBoolean("autoCopy") == true) {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.setPrimaryClip(ClipData.newPlainText("scan", raw))
            Toast.makeText(context, getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show()
        }
        // Invoked in line, so it runs before the batch check below.
        ManualScanResultCoroutine(this).invokeSuspend()
        if (resultFlag == true) {
            // Batch mode keeps scanning: the next code is accepted after a short pause.
            isBatchOverlayShown = scanResults.isNotEmpty()
            // After 1000 ms, busy and the processing flag clear and, if the page is still resumed,
            // the camera restarts. Single and manual scans stay busy until resetScanner.
            Handler(Looper.getMainLooper()).postDelayed({
                busy = false
                AppState.processing.set(false)
                if (isResumed) startScanning()
            }, 1000L)
        }
    }

    private fun cropCode(bitmap: Bitmap?, barcode: Barcode): Bitmap? {
        if (bitmap == null) return null
        // With no bounding box, the whole frame is kept.
        val box = barcode.boundingBox ?: return bitmap
        return try {
            // The crop is clamped to the bitmap. For example, on a 640x480 frame a box at left 600
            // with width 100 keeps left 600 and coerces the width to 40; a left of -10 becomes 0.
            // Any exception falls back to the full frame.
            val left = box.left.coerceIn(0, bitmap.width - 1)
            val top = box.top.coerceIn(0, bitmap.height - 1)
            Bitmap.createBitmap(
                bitmap, left, top,
                box.width().coerceIn(1, bitmap.width - left), box.height().coerceIn(1, bitmap.height - top)
            )
        } catch (e: Exception) {
            bitmap
        }
    }

    /**
     * Maps ML Kit format codes to display names. Every other code, QR included, becomes "QR CODE".
     */
    private fun toBarcodeFormatName(format: Int): String = when (format) {
        Barcode.FORMAT_CODE_128 -> "Code 128"
        Barcode.FORMAT_CODE_39 -> "Code 39"
        Barcode.FORMAT_CODE_93 -> "Code 93"
        Barcode.FORMAT_CODABAR -> "Codabar"
        Barcode.FORMAT_DATA_MATRIX -> "Data Matrix"
        Barcode.FORMAT_EAN_13 -> "EAN 13"
        Barcode.FORMAT_EAN_8 -> "EAN 8"
        Barcode.FORMAT_ITF -> "ITF"
        Barcode.FORMAT_UPC_A -> "UPC A"
        Barcode.FORMAT_UPC_E -> "UPC E"
        Barcode.FORMAT_PDF417 -> "PDF 417"
        Barcode.FORMAT_AZTEC -> "AZTEC"
        else -> "QR CODE"
    }

    /** Batch mode: shows the newest code on the overlay. */
    fun showResult(formatter: ResultFormatter, code: String) {
        // Uses the stored bc_format, or 256 when prefs are missing. The code is wrapped in a ZXing
        // Result so ResultParser can classify it before the formatter produces the display text.
        val format: BarcodeFormat = app.dialogs.toBarcodeFormat(prefs?.getInt("bc_format") ?: 256)
        lastResultText?.text = formatter.format(ResultParser.parseResult(Result(code, null, null, format)))
        batchInfoView?.visibility = View.VISIBLE
    }

    /** Ends a scan once no ad is in the way: single and manual scans open the result screen. */
    fun onScanFinished() {
        // In batch mode this returns here, so the app stays on the scanner.
        if (resultFlag == true) return
        adCallback?.onScanSuccess()
    }

    /**
     * The full-screen callback is attached before showing. If the ad fails to show, or none is
     * loaded, the app-wide slot is emptied. In every case onScanFinished runs 500 ms later,
     * whether or not an ad is on screen.
     */
    fun showInterAd(activity: Activity) {
        val app = activity.applicationContext as AppDelegateX
        val pair = app.interAdPair
        if (pair != null && pair.isLoaded) {
            pair.interAM?.fullScreenContentCallback = AdFullScreenCallback(activity, this)
            if (!pair.showAd(activity, activity, false)) app.interAdPair = null
        } else {
            app.interAdPair = null
        }
        Handler(Looper.getMainLooper()).postDelayed({ onScanFinished() }, 500L)
    }

    /**
     * Shows the second ad only if it is loaded, then empties its slot in every case. It opens the
     * result at once, without the 500 ms delay that showInterAd uses.
     */
    fun showSecondInterAd(activity: Activity) {
        val app = activity.applicationContext as AppDelegateX
        val pair = app.secondInterAdPair
        if (pair != null && pair.isLoaded) {
            pair.showAd(activity, activity, false)
        }
        app.secondInterAdPair = null
        adCallback?.onScanSuccess()
    }

    fun resetAdState() {
        adShown = false
        // Clears both this fragment's flag and the app-wide flag.
        AppState.adShowing.set(false)
    }

    fun refreshAd() {
        adFlowActive = false
        (activity?.applicationContext as? AppDelegateX)?.isLoaded = false
    }

    /** After the batch went to the batch result screen: starts the next batch empty. */
    fun reloadScanAdapter() {
        // The count text returns to "0" and the batch bar and overlay are hidden, ready for an
        // empty batch.
        scannedCodes.clear()
        scanResults = ArrayList()
        countText?.text = "0"
        overlayView?.visibility = View.GONE
        batchInfoView?.visibility = View.GONE
        isBatchOverlayShown = false
        AppState.isLoading.set(false)
    }

    /** Manual mode: scans the frozen frame for all its codes. */
    fun launchBarcodePostScan(bitmap: Bitmap?) {
        // Without a frame, the processing flag is released so live frames are decoded again.
        if (bitmap == null) {
            AppState.processing.set(false)
            return
        }
        BarcodePostScanCoroutine.postScan(bitmap, this)
    }

    /** Shows the frozen frame with the code zones drawn on it (after drawResultsCoroutine). */
    fun revealResults() {
        overlayView?.visibility = View.VISIBLE
        resultImage?.visibility = View.VISIBLE
        previewImage?.visibility = View.GONE
        isScanOverlayShown = true
    }

    /** Manual mode: the user tapped one of the codes on the frozen frame. */
    fun drawManualCanvas(item: Barcode, bitmap: Bitmap) {
        // The processing flag is set before handleBarcode, so frames arriving in the meantime are
        // skipped by analyzeFrame.
        AppState.processing.set(true)
        handleBarcode(item, bitmap)
    }

    fun playSound() {
        try {
            // The previous player is released before a new one is made, so only one player is held
            // at a time.
            mediaPlayer?.release()
            // MediaPlayer.create returns null when the sound cannot be prepared, and the null-safe
            // calls that follow then skip playback. Other failures are logged.
            mediaPlayer = MediaPlayer.create(context, Settings.System.DEFAULT_NOTIFICATION_URI)
            mediaPlayer?.setOnCompletionListener(PlaybackCompletionListener(this))
            mediaPlayer?.setOnErrorListener(PlaybackErrorListener(this))
            mediaPlayer?.start()
        } catch (e: Exception) {
            Log.e(TAG, "playSound: $e")
        }
    }

    fun vibrate() {
        // Returns quietly when there is no vibrator service. API 26 and later use an 80 ms
        // one-shot effect; older versions use the 80 ms duration call.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(80)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passed to ActivityResultAction in a coroutine on the IO dispatcher, after the base class
        // has handled it.
        CoroutineScope(Dispatchers.IO).launch { ActivityResultAction(requestCode, data, this@AdHostFragment).invokeSuspend() }
    }
}

/**
 * Manual mode, after the frozen frame was scanned: keeps the codes for ManualZoneTouchListener and
 * draws their zones on the frame.
 */
class BarcodeResultCoroutine(
    private val fragment: AdHostFragment,
    private val barcodes: List<Barcode>,
    private val bitmap: Bitmap
) {
    suspend operator fun invoke() {
        // Runs on the main thread because it sets fragment state and draws onto views.
        // ArrayList(barcodes) copies the list, so later changes to barcodes do not reach
        // manualScanningList.
        withContext(Dispatchers.Main) {
            fragment.manualScanningList = ArrayList(barcodes)
            fragment.scanBitmap = bitmap
            fragment.drawResultsCoroutine(barcodes, bitmap)
        }
    }
}
