/*
 * Shows one scan result inside the main screen. onViewCreated gets prefs, database, fresh look-up
 * view models and views, wires the listeners and the two shared result callbacks, then calls
 * loadScan. loadScan reads the scan from prefs, shows it and starts a look-up; when the scan has a
 * history row, that row is loaded on IO and shown again over the prefs values. Saving to history,
 * bookmarking, export popups and ads work off the same fields. The classes after the fragment run
 * save and share on IO and report back on the main thread.
 */
package app.history

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.network.ApiViewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.isPremium
import ads.loadNativeAdSimple
import app.createqr.adapter.ScannedItemAdapter
import app.dialogs.ResultActions2
import app.dialogs.ScanUtils
import app.dialogs.PrefsStore
import app.dialogs.decodeBitmapFile
import app.dialogs.onBatchResult
import app.dialogs.resultCallback1003
import app.dialogs.resultCallback1122
import app.dialogs.toBarcodeFormat
import app.listeners.ClickActionHandler
import app.listeners.ClickDispatcher2
import app.listeners.MenuClickListener
import app.listeners.MultiClickListener2
import app.listeners.ViewClickHandler
import app.model.ActionItem
import app.scanresult.ResultFormatter
import com.airbnb.lottie.LottieAnimationView
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel.BaseProduct
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiViewModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.BooksApiViewModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel.BooksApiModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.HistoryModel
import text.escape.FileSavedNotifier
import app.dialogs.AnalyticsLogger
import app.dialogs.saveScanDataToFile

/**
 * The result of a scan, shown inside the main screen right after the scan (MainActivityKt adds it
 * to toShowResultFragment). The scan arrives through the prefs the scanner wrote (bc_raw, bc_value,
 * bc_format, barcode_type, bc_img, barcode_id, note_value, bookmark, filterTypeFragment). The type's
 * actions, the product or book look-up and the history row are set up by ScanResultHandler /
 * ScanResultCallback.
 */
class ScannedBarcodeInfoFragment : Fragment() {

    companion object {
        @JvmField
        var initialValue: Int = 0

        /**
         * Static entry points that forward to the instance, for callers holding only the fragment
         * reference.
         */
        fun openUrl(fragment: ScannedBarcodeInfoFragment, url: String) {
            fragment.context?.let { ScanUtils.openCustomTab(it, url) }
        }

        fun handleActivityResult(fragment: ScannedBarcodeInfoFragment, requestCode: Int, resultCode: Int, data: Intent?) {
            fragment.handleResult(requestCode, resultCode, data)
        }
    }

    /**
     * Null when the fragment is detached or hosted by another activity, so every use goes through
     * a safe call.
     */
    val mainActivity: MainActivityKt? get() = activity as? MainActivityKt
    var savedFile: File? = null
    val csvFile: File? get() = savedFile
    var popupWindow: PopupWindow? = null
    var popupWindowAlt: PopupWindow? = null

    // The same context and host under the names the result helpers use
    val mContext: Context? get() = context
    val fragmentContext: Context? get() = context
    val hostContext: Context? get() = context
    val activityContext: Context? get() = context
    val resultContext: Context? get() = context
    val attachedContext: Context? get() = context
    val appContext: FragmentActivity? get() = activity
    val hostActivity: FragmentActivity? get() = activity
    /**
     * True when not added, when there is no activity (null != false is true) or when the activity
     * is finishing.
     */
    val isDestroyed: Boolean get() = !isAdded || activity?.isFinishing != false

    var prefs: PrefsStore? = null
    var scanDatabase: ScanDatabase? = null
    val database: ScanDatabase? get() = scanDatabase

    // Popups and dialogs
    var popup: PopupWindow? = null
    var exportPopup: PopupWindow? = null
    var morePopup: PopupWindow? = null
    var optionsPopup: PopupWindow? = null
    var subOptionsPopup: PopupWindow? = null
    var secondPopupWindow: PopupWindow? = null
    var searchPopup: PopupWindow? = null
    var subMenuDialog: Dialog? = null
    var optionsDialog: Dialog? = null
    var shareDialog: Dialog? = null
    var noteDialog: Dialog? = null
    var loadingDialog: Dialog? = null
    var resultDialog: Dialog? = null
    var alertDialog: Dialog? = null
    var dialog: Dialog? = null
    /**
     * Alias of dialog; reading or writing either one changes the same field.
     */
    var activeDialog: Dialog?
        get() = dialog
        set(value) {
            dialog = value
        }
    var isDialogShowing = false
    var dialogShown = false
    var isTextExport = false

    // Views
    var rootLayout: ViewGroup? = null
    var resultTextView: TextView? = null
    var typeIcon: ImageView? = null
    var typeText: TextView? = null
    var dateText: TextView? = null
    var formatText: TextView? = null
    var codeImage: ImageView? = null
    var starIcon: ImageView? = null
    var animationView: LottieAnimationView? = null
    var noteLayout: View? = null
    var noteTextView: TextView? = null
    var actionsRecycler: RecyclerView? = null
    var nativeAdContainer: FrameLayout? = null
    var bannerView: FrameLayout? = null
    var progressView: View? = null
    var productStub: View? = null
    var noProductStub: View? = null
    var errorStub: View? = null
    var loadingView: View? = null
    var loadingStub: View? = null
    var contentView: View? = null
    var emptyStub: View? = null
    var resultStub: View? = null
    val nativeLayoutRes: Int = R.layout.ad_unfied_small
    val layoutRes: Int get() = nativeLayoutRes
    var useCachedAds = false
    var adUnitKey: String? = null

    // The scan shown
    var content: String? = null
    var scanMode: Int = 0
    var barcodeFormat: String? = null
    var resultType: String? = null
    /**
     * Only the value "SCAN" lets saveScanData write a new history row; loadScan overwrites this
     * default with the stored value.
     */
    var filterType: String? = "SCAN"
    val sourceType: String? get() = filterType
    val updateType: String? get() = filterType
    val mode: String? get() = filterType
    var imagePath: String? = null
    var itemId: Int = 0
    var listItem: Int = 0
    var bookmark: Int = 0
    /**
     * Every assignment also updates the note box through applyScanText, which keeps noteText equal
     * to the note.
     */
    var note: String = ""
        set(value) {
            field = value
            applyScanText(value)
        }
    var noteText: String? = null
    var dateTime: String? = null
    /**
     * -1 means the scan is not from batch scanning; any other value is the list position reported
     * back when the bookmark is toggled.
     */
    var batchPosition: Int = -1
    val batchCallback: Int get() = bookmark
    var selectedPosition: Int = -1
    var scanEntity: ScanDataEntity? = null
    var historyModel: HistoryModel? = null
    var parsedResult: ParsedResult? = null
    var editComplete = false
    var isStopped = false
    var pendingText: String? = null
    var lastProduct: BaseProduct? = null
    /**
     * baseProduct and foodResponse are both views of lastProduct, so clearing one clears all
     * three.
     */
    var baseProduct: BaseProduct?
        get() = lastProduct
        set(value) {
            lastProduct = value
        }
    var foodResponse: BaseProduct?
        get() = lastProduct
        set(value) {
            lastProduct = value
        }
    var bookModel: BooksApiModel? = null
    var apiViewModel: ApiViewModel? = null
    var booksApiViewModel: BooksApiViewModel? = null
    /**
     * One timer for the delayed look-up checks, made on first use by sharedTimer and cancelled in
     * onDestroy.
     */
    private var lookupTimer: Timer? = null

    // The same values under the other names the helpers use
    var barcodeId: Int
        get() = itemId
        set(value) {
            itemId = value
        }
    var bookmarkState: Int
        get() = bookmark
        set(value) {
            bookmark = value
        }
    /**
     * Only the value 1 counts as bookmarked; toggleBookmark writes only 0 or 1.
     */
    val bookmarked: Boolean get() = bookmark == 1
    var scanItem: ScanDataEntity?
        get() = scanEntity
        set(value) {
            scanEntity = value
        }
    val item: HistoryModel? get() = historyModel
    val scanDateTime: String? get() = dateTime
    val qrResult: String? get() = content
    val format: String? get() = barcodeFormat
    val imageData: String? get() = content
    val barcodeName: String? get() = resultType
    val foodFactCode: String? get() = content

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_scan_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = PrefsStore.getInstance(requireContext())
        scanDatabase = ScanDatabase.getInstance(requireContext())
        // The Downloads subfolder whose path the save messages report.
        savedFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QR Scanner")
        // New look-up models for each shown result, so no earlier scan's answer is replayed.
        val viewModels = ApiViewModelFactory(requireActivity().application)
        apiViewModel = viewModels.create(ApiViewModel::class.java)
        booksApiViewModel = viewModels.create(BooksApiViewModel::class.java)
        // The root of layout_scan_result must be a ViewGroup, or this cast throws.
        rootLayout = view as ViewGroup
        resultTextView = view.findViewById(R.id.resultTextView)
        typeIcon = view.findViewById(R.id.type_img)
        typeText = view.findViewById(R.id.type_txt)
        dateText = view.findViewById(R.id.dateTimeView)
        formatText = view.findViewById(R.id.type_code_txt)
        codeImage = view.findViewById(R.id.barcode_img)
        starIcon = view.findViewById(R.id.favourite_Img)
        animationView = view.findViewById(R.id.bookMarkAnimView)
        noteLayout = view.findViewById(R.id.note_layout)
        noteTextView = view.findViewById(R.id.note_text)
        actionsRecycler = view.findViewById(R.id.scanned_rv)
        nativeAdContainer = view.findViewById(R.id.native_ad_container)
        bannerView = view.findViewById(R.id.banner_container)
        productStub = view.findViewById(R.id.food_fact_layout)
        noProductStub = view.findViewById(R.id.food_fact_empty)
        // errorStub and emptyStub are the same not-found view, and progressView is the same view
        // as loadingView.
        errorStub = noProductStub
        loadingView = view.findViewById(R.id.food_fact_item_progress)
        progressView = loadingView
        resultStub = view.findViewById(R.id.isbn_layout)
        loadingStub = view.findViewById(R.id.isbn_item_progress)
        emptyStub = noProductStub
        contentView = productStub
        isStopped = false
        editComplete = false
        // The panel is made once and shows each scan: no earlier scan's product or book stays
        lastProduct = null
        bookModel = null

        view.findViewById<View>(R.id.back_btn).setOnClickListener { mainActivity?.onBackPressed() }
        view.findViewById<View>(R.id.print_btn).setOnClickListener(ClickDispatcher2(this, 3))
        view.findViewById<View>(R.id.moreIcon).setOnClickListener(MultiClickListener2(this, 5))
        view.findViewById<View>(R.id.editIcon).setOnClickListener(ClickActionHandler(this, 5))
        codeImage?.setOnClickListener(ViewClickHandler(this, 3))
        view.findViewById<View>(R.id.view_qr_Barcode_isbn).setOnClickListener(ViewClickHandler(this, 3))
        resultTextView?.setOnClickListener(MenuClickListener(this, 3))
        starIcon?.setOnClickListener { toggleBookmark() }

        // These callbacks are shared top-level values, so each new view replaces the previous
        // fragment's handlers and the newest result screen receives the results.
        resultCallback1122 = { requestCode: Int, resultCode: Int, data: Intent? -> ActivityResultHandler3(this).invoke(requestCode, resultCode, data) }
        resultCallback1003 = { requestCode: Int, resultCode: Int, data: Intent? -> handleResult(requestCode, resultCode, data) }

        // loadScan needs prefs, the database and the views set above, so it must run last among
        // the set-up steps.
        loadScan()
        loadNativeAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Marks the fragment stopped and closes the two popups that may still be anchored to the
        // old view.
        isStopped = true
        popupWindow?.dismiss()
        popup?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cancelled Timer cannot schedule again, so the field is cleared and sharedTimer makes a
        // new one if needed.
        lookupTimer?.cancel()
        lookupTimer = null
    }

    /**
     * Returns the existing timer or creates and stores one, so all delayed checks share one
     * thread.
     */
    private fun sharedTimer(): Timer = lookupTimer ?: Timer().also { lookupTimer = it }

    /** Reads the scan from prefs (and its row, when it has one) and shows it. */
    private fun loadScan() {
        val store = prefs ?: return
        content = store.getString("bc_raw")
        scanMode = store.getInt("bc_value")
        barcodeFormat = store.getString("barcode_type")
        filterType = store.getString("filterTypeFragment")
        imagePath = store.getString("bc_img")
        itemId = store.getInt("barcode_id")
        listItem = store.getInt("LIST_ITEM")
        // LIST_ITEM counts as a position only for batch scans; for example, with filterType
        // "BatchScanning" and LIST_ITEM 4 the position is 4, otherwise -1.
        batchPosition = if (filterType == "BatchScanning") listItem else -1
        selectedPosition = batchPosition
        bookmark = store.getInt("bookmark")
        // A stored note of "SCAN" counts as no note, and others are trimmed, so "  hi " becomes
        // "hi".
        note = store.getString("note_value").takeIf { it != "SCAN" }?.trim() ?: ""
        noteText = note
        // A placeholder time of now in milliseconds, which showScan formats; a loaded row replaces
        // it with its own time.
        dateTime = System.currentTimeMillis().toString()
        // Without a raw value nothing is parsed, shown or looked up.
        val code = content ?: return
        parsedResult = ResultParser.parseResult(Result(code, null, null, toBarcodeFormat(store.getInt("bc_format"))))
        // A non-zero id means the scan already has a history row. showScan and the look-up below
        // run at once with the prefs values, and the row, when found, replaces them on the main
        // thread. A missing row leaves the prefs values on screen.
        if (itemId != 0) {
            CoroutineScope(Dispatchers.IO).launch {
                val row = scanDatabase?.scanDao()?.getScanDataById(itemId)
                withContext(Dispatchers.Main) {
                    if (row != null) {
                        scanEntity = row
                        historyModel = HistoryModel(row, null, row.sqlDate)
                        dateTime = row.time
                        // An edit (1003) changes the row, not the prefs
                        content = row.scannedCode
                        imagePath = row.scannedImg
                        parsedResult = ResultParser.parseResult(Result(row.scannedCode, null, null, toBarcodeFormat(store.getInt("bc_format"))))
                        // Marking the row as loaded lets the later steps treat it as saved.
                        editComplete = true
                        showScan()
                    }
                }
            }
        }
        showScan()
        startLookup(code)
    }

    private fun showScan() {
        val ctx = context ?: return
        // The formatted parsed result is shown; the raw content is shown only when parsing gave
        // nothing.
        resultTextView?.text = parsedResult?.let { ResultFormatter(ctx).format(it) } ?: content
        formatText?.text = barcodeFormat
        // A time made only of digits is read as epoch milliseconds and formatted; any other stored
        // time is shown as it is.
        dateText?.text = dateTime?.toLongOrNull()?.let { SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH).format(it) } ?: dateTime
        // When the file cannot be decoded, the image view keeps whatever it showed before.
        imagePath?.let { path -> decodeBitmapFile(path)?.let { codeImage?.setImageBitmap(it) } }
        starIcon?.setImageResource(if (bookmark == 1) R.drawable.star_ic else R.drawable.star_ic_empty)
        applyScanText(note)
    }

    /** Product codes go through the Open Food Facts look-up, ISBNs through the book one. */
    private fun startLookup(code: String) {
        // onDone is handed to whichever handler runs below. Success with a product shows the
        // product view. Failure hides the progress, shows the not-found view and runs
        // ScanResultHandler again with an empty callback. When the view is already gone, a failure
        // only hides the product view.
        val onDone: (Boolean) -> Unit = { success ->
            productStub?.visibility = if (success && lastProduct?.product != null) View.VISIBLE else View.GONE
            // No product found (or no answer): the not-found view; the result is set up and saved all the same.
            if (!success && view != null) {
                productStub?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                noProductStub?.visibility = View.VISIBLE
                ScanResultHandler(this, code) { }.invoke(true)
            }
        }
        // Mode 5 and modes 32, 64, 512 and 1024 count as product codes; mode 3 is handled
        // separately first.
        val isProduct = scanMode == 5 || scanMode in intArrayOf(32, 64, 512, 1024)
        if (scanMode == 3) {
            resultStub?.visibility = View.VISIBLE
            ScanResultCallback(this, code, onDone).invoke(true)
        } else if (isProduct && prefs?.getBoolean("food_fact_check") == true && apiViewModel != null) {
            productStub?.visibility = View.VISIBLE
            loadingView?.visibility = View.VISIBLE
            apiViewModel?.fetchResult(code)
            sharedTimer().schedule(CallbackTimerTask(this, ScanResultHandler(this, code, onDone)), 500L)
        } else {
            ScanResultHandler(this, code, onDone).invoke(true)
        }
    }

    /** ISBN "search the book" button. */
    fun getBookisbninfo(isbn: String) {
        val viewModel = booksApiViewModel
        if (viewModel == null) {
            Toast.makeText(context, getString(R.string.no_item_found), Toast.LENGTH_SHORT).show()
            return
        }
        view?.findViewById<View>(R.id.isbn_item_progress)?.visibility = View.VISIBLE
        viewModel.searchByIsbn(isbn)
        sharedTimer().schedule(BooksApiTimerTask(this) { found: Boolean ->
            if (!found) {
                view?.findViewById<View>(R.id.isbn_item_progress)?.visibility = View.GONE
                Toast.makeText(context, getString(R.string.no_item_found), Toast.LENGTH_SHORT).show()
            }
        }, 500L)
    }

    /** Shows the type's actions. */
    fun setUpAdapter(ctx: Context, list: ArrayList<ActionItem>) {
        actionsRecycler?.layoutManager = LinearLayoutManager(ctx)
        actionsRecycler?.adapter = ScannedItemAdapter(ctx, list) { action, _ -> onActionClicked(action) }
    }

    /**
     * Same as setUpAdapter, under the name some callers use.
     */
    fun r(ctx: Context, list: ArrayList<ActionItem>) = setUpAdapter(ctx, list)

    /**
     * Nothing runs without a context or content. Viewing the code and saving its image are passed
     * as lambdas because they need this fragment's image view and image file.
     */
    private fun onActionClicked(action: ActionItem) {
        val ctx = context ?: return
        ResultActionRunner.run(ctx, action, content ?: return,
            onViewCode = { ViewClickHandler(this, 3).onClick(codeImage) },
            onSaveImage = { codeImageBitmap()?.let { ScanUtils.saveImage(it, ctx) } })
    }

    /**
     * Decodes the image file again on each call, and returns null when there is no path.
     */
    private fun codeImageBitmap(): Bitmap? = imagePath?.let { decodeBitmapFile(it) }

    /** Shows the type label and icon once the result type is known, and logs the result. */
    fun trackScanResult(content: String, filterType: String?, barcodeFormat: String?, scanMode: Int) {
        typeText?.text = context?.let { ResultActions2.getTypeName(resultType, it) }?.ifEmpty { null } ?: resultType
        typeIcon?.setImageResource(ResultActions2.getTypeIcon(resultType ?: "TEXT"))
        mainActivity?.let { AnalyticsLogger.logEvent(it, "scan_result_" + (resultType ?: "TEXT").replace(' ', '_'), false) }
    }

    /** Saves a new scan to history, unless saving history is off or the row exists already. */
    fun saveScanData(code: String) {
        val store = prefs ?: return
        if (filterType != "SCAN" || itemId != 0 || !store.getBoolean("saveHistory")) return
        editComplete = true
        val type = resultType
        val img = imagePath
        val json = Gson().toJson(Result(code, null, null, toBarcodeFormat(store.getInt("bc_format"))))
        CoroutineScope(Dispatchers.IO).launch {
            val dao = scanDatabase?.scanDao() ?: return@launch
            // When the duplicate_qr_barcode pref is off, an existing row with the same code is
            // deleted first, so only the newest copy of a code is kept.
            if (!store.getBoolean("duplicate_qr_barcode")) {
                dao.getScanDataByCode(code)?.let { dao.deleteScanByCodes(listOf(it.scannedCode)) }
            }
            val time = System.currentTimeMillis()
            val entity = ScanDataEntity(
                0, code, type, img, time.toString(), json,
                SimpleDateFormat("dd MMM,  hh:mm", Locale.ENGLISH).format(time), time.toString(), 0, note
            )
            entity.isFromScan = true
            // The new id is copied into the entity and then, on the main thread, into itemId, the
            // history model and barcode_id. Later bookmark toggles and reloads then use this row.
            val id = dao.insertScanData(entity).toInt()
            entity.scannedId = id
            withContext(Dispatchers.Main) {
                itemId = id
                scanEntity = entity
                historyModel = HistoryModel(entity, null, entity.sqlDate)
                store.putInt("barcode_id", id)
            }
        }
    }

    /** Shows a note, or hides the note box when there is none. */
    fun applyScanText(text: String?) {
        noteText = text
        if (text.isNullOrBlank()) {
            noteLayout?.visibility = View.GONE
        } else {
            noteLayout?.visibility = View.VISIBLE
            noteTextView?.text = text
        }
    }

    /**
     * Any value other than 1 becomes 1, and 1 becomes 0. The new value goes to prefs and to the
     * batch callback when there is a batch position. The history row gets the value and the
     * current time, but only when a row exists.
     */
    private fun toggleBookmark() {
        bookmark = if (bookmark == 1) 0 else 1
        starIcon?.setImageResource(if (bookmark == 1) R.drawable.star_ic else R.drawable.star_ic_empty)
        prefs?.putInt("bookmark", bookmark)
        if (batchPosition != -1) onBatchResult?.invoke(batchPosition, noteText, false, bookmark)
        val id = itemId
        if (id == 0) return
        val mark = bookmark
        CoroutineScope(Dispatchers.IO).launch {
            scanDatabase?.scanDao()?.updateScanBookmarkById(System.currentTimeMillis().toString(), mark, id)
        }
    }

    /**
     * Does nothing without a context or content.
     */
    fun shareContent() {
        val ctx = context ?: return
        ResultActionRunner.shareText(ctx, content ?: return)
    }

    /** The Export popup: Save and Share of this item as TXT (isTxt = true) or CSV. */
    fun buildPopup(model: HistoryModel, isFavourite: Boolean, isTxt: Boolean): PopupWindow {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_result_export_popup, null)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        exportPopup = popupWindow
        morePopup = popup
        view.findViewById<View>(R.id.saveCSV).setOnClickListener(SaveClickListener(this, model, isFavourite, isTxt))
        view.findViewById<View>(R.id.shareQRData).setOnClickListener(ShareClickListener(this, model, isFavourite, isTxt))
        return popupWindow
    }

    /**
     * When no history model is loaded, builds one from the current entity and time, and uses the
     * stored TXT or CSV choice.
     */
    fun createOptionsMenu(): PopupWindow = buildPopup(historyModel ?: HistoryModel(scanEntity, null, dateTime), false, isTextExport)

    /**
     * A null model falls back as in createOptionsMenu, and a null favourite flag counts as false.
     */
    fun createPopupWindow(model: HistoryModel?, isFavourite: Boolean?, isTxt: Boolean): PopupWindow =
        buildPopup(model ?: HistoryModel(scanEntity, null, dateTime), isFavourite == true, isTxt)

    /** Result of an edit (1003) or of the code screen: shows the scan again. */
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) reloadList()
    }

    /**
     * Reloading needs the views, so it does nothing after the view is destroyed.
     */
    fun reloadList() {
        if (view != null) loadScan()
    }

    /** The ad placements of the screen: a native ad unless the user is premium. */
    private fun loadNativeAd() {
        val act = activity ?: return
        if (act.isPremium()) return
        act.loadNativeAdSimple(nativeLayoutRes, ADUnitPlacements.ADJUST_NATIVE_AD, NativeAdLoadCallback(this, prefs?.getInt("selected_color_scheme") ?: 0), null, null)
    }

    /**
     * Each call makes a new AdView and replaces whatever the banner container held, unless the
     * user is premium.
     */
    fun loadBanner(key: String) {
        val ctx = context ?: return
        if (ctx.isPremium()) return
        val adView = AdView(ctx)
        adView.adUnitId = key
        bannerView?.removeAllViews()
        bannerView?.addView(adView)
        bannerView?.visibility = View.VISIBLE
        adView.loadAd(AdRequest.Builder().build())
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)
}

/** Storage permission answered for a save (API 29 and lower): closes the popups and saves. */
class SaveOptionCallback(
    private val f: ScannedBarcodeInfoFragment,
    private val item: HistoryModel,
    private val isFavorite: Boolean?,
    private val isForShare: Boolean
) : (Boolean) -> Unit {
    /**
     * Denied permission does nothing. Granted permission closes both export popups on the main
     * thread before saving on IO.
     */
    override fun invoke(granted: Boolean) {
        if (granted) {
            f.exportPopup?.dismiss()
            f.morePopup?.dismiss()
            CoroutineScope(Dispatchers.IO).launch {
                SaveOptionCoroutine(f, item, isFavorite, isForShare).invoke()
            }
        }
    }
}

/**
 * Logs the share and writes the item with true as the third argument; unlike SaveOptionCoroutine,
 * it shows no message.
 */
class ShareItemAction(
    private val f: ScannedBarcodeInfoFragment,
    private val item: HistoryModel,
    private val isFavorite: Boolean?,
    private val isForShare: Boolean
) {
    suspend operator fun invoke() {
        f.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_share_item", false) }
        f.context?.let { it.saveScanDataToFile(item, isFavorite, true, isForShare) }
    }
}

/**
 * Writes the item on the calling dispatcher, then reports on the main thread. A missing context
 * gives a null result, which is reported as a failure.
 */
class SaveOptionCoroutine(
    private val f: ScannedBarcodeInfoFragment,
    private val item: HistoryModel,
    private val isFavorite: Boolean?,
    private val isForShare: Boolean
) {
    suspend operator fun invoke() {
        val isSaved = f.context?.let {
            it.saveScanDataToFile(item, isFavorite, false, isForShare)
        }
        withContext(Dispatchers.Main) {
            SaveResultToast(isSaved, isForShare, f).invoke()
        }
    }

    class SaveResultToast(
        private val isSaved: Boolean?,
        private val isForShare: Boolean,
        private val f: ScannedBarcodeInfoFragment
    ) {
        /**
         * When saved, a true isForShare reports a TXT save and false a CSV save, each with the
         * savedFile path. A null or false result shows the generic failure toast. Without a
         * context it shows nothing.
         */
        suspend fun invoke() {
            val ctx = f.context ?: return
            if (isSaved == true) {
                if (isForShare == true) {
                    f.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_txt", false) }
                    FileSavedNotifier.show(
                        StringBuilder(
                            ctx.getString(R.string.txt_data_saved)
                        ).append(" in "),
                        f.savedFile?.absolutePath,
                        ctx,
                        0
                    )
                } else {
                    f.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_save_as_csv", false) }
                    FileSavedNotifier.show(
                        StringBuilder(
                            ctx.getString(R.string.csv_data_saved)
                        ).append(" in "),
                        f.savedFile?.absolutePath,
                        ctx,
                        0
                    )
                }
            } else {
                Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

class PopupDismissAction(
    private val f: ScannedBarcodeInfoFragment,
    private val item: HistoryModel,
    private val isFavorite: Boolean?,
    private val isForShare: Boolean
) : (Boolean) -> Unit {
    /**
     * Only a true value acts. It closes popupWindow and popupWindowAlt, not exportPopup or
     * morePopup, then shares the item on IO.
     */
    override fun invoke(param: Boolean) {
        if (param) {

            f.popupWindow?.dismiss()
            f.popupWindowAlt?.dismiss()

            CoroutineScope(Dispatchers.IO).launch {
                shareItem(f, item, isFavorite)
            }


        }
    }
}
