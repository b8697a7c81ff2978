/*
 * Shows one saved scan or created code. loadItem reads the item's fields from PrefsStore keys and
 * parses the text with ZXing's ResultParser. It then fetches the matching database row on an IO
 * coroutine and starts QrCodeGenerationCoroutine, while product and ISBN codes also start web
 * look-ups whose answers toggle the stub views. onCreate must bind the views before it wires the
 * buttons and calls loadItem, because both write through the nullable view fields. Many properties
 * are aliases over a few backing fields (mode, codeType, resultText, itemId, accentColor). Edits
 * made elsewhere come back through onActivityResult, which refreshes the prefs and re-runs
 * loadItem, and exports park their arguments in the pending fields until the storage-permission
 * callback reaches saveScanResult.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiViewModelFactory
import androidx.recyclerview.widget.RecyclerView
import ads.isPremium
import ads.loadNativeAdSimple
import app.createqr.adapter.ScannedItemAdapter
import app.dialogs.AnalyticsLogger
import app.dialogs.BookDetailsDialog
import app.dialogs.NoteListener
import app.dialogs.PrefsStore
import app.dialogs.ProductDetailsDialog
import app.dialogs.ResultActions2
import app.dialogs.ScanUtils
import app.dialogs.decodeBitmapFile
import app.dialogs.requestStoragePermission
import app.dialogs.saveScanDataToFile
import app.dialogs.toBarcodeFormat
import app.listeners.ActionClickListener2
import app.history.ActivityRefreshTask
import app.history.BooksResponseHandler
import app.history.HiltBaseActivity
import app.history.NativeAdLoadedCallback
import app.history.QrCodeGenerationCoroutine
import app.history.ResultActionRunner
import app.history.ResultTypeCallback
import app.history.shareQrData
import app.history.SearchAndShareClickListener
import app.history.generateImportingBitmapContinuation
import app.history.printCode
import app.listeners.ActionClickListener3
import app.listeners.ActionClickListener4
import app.listeners.ClickActionHandler
import app.listeners.ClickDispatcher
import app.listeners.ClickDispatcher2
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.model.ActionItem
import app.model.HistoryModel
import app.scanresult.ResultFormatter
import com.airbnb.lottie.LottieAnimationView
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel.BaseProduct
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiViewModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.BooksApiViewModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel.BooksApiModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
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

/**
 * A scan or created code opened from history, favourites or the batch results. The item arrives
 * through the prefs its list wrote (bc_raw, bc_img, bc_value, bc_format, barcode_type, barcode_id,
 * note_value, bookmark, bc_value_type, qr_date_time, filterTypeFragment, is_from_scan,
 * qr_style_model). Shows the formatted content with its type's actions, the code image, date, note
 * and favourite star; the More menu exports, prints, edits or deletes it.
 */
class UpdatedScannedBarcodeInfoActivity : HiltBaseActivity() {

    /**
     * Set in onCreate; loadItem, applyText and the note callback all read the item through it and
     * do nothing when it is null.
     */
    var prefs: PrefsStore? = null
    var scanDatabase: ScanDatabase? = null
    var historyModel: HistoryModel? = null
    /**
     * Read-only alias of historyModel, so it follows each replacement that loadItem makes.
     */
    val dataHolder: HistoryModel? get() = historyModel

    // Context under the names the helpers use
    val context: Context get() = this
    val mContext: Context get() = this
    val appContext: Context get() = this
    val hostContext: Context get() = this

    // Colours: the selected scheme colour
    var accentColor: Int = 0
    /**
     * The three colour aliases always return accentColor, which is 0 until onCreate reads the
     * selected colour scheme.
     */
    val themeColor: Int get() = accentColor
    val selectedColor: Int get() = accentColor
    val buttonColor: Int get() = accentColor

    // Popups and dialogs
    var popupWindow: PopupWindow? = null
    var secondPopupWindow: PopupWindow? = null
    var optionsPopup: PopupWindow? = null
    var optionsPopupAlt: PopupWindow? = null
    var menuPopup: PopupWindow? = null
    var morePopup: PopupWindow? = null
    var sharePopup: PopupWindow? = null
    var exportPopup: PopupWindow? = null
    /**
     * Alias of popupWindow only; the other popup fields are tracked separately.
     */
    val activePopup: PopupWindow? get() = popupWindow
    var optionsDialog: Dialog? = null
    var dialog: Dialog? = null
    var resultDialog: Dialog? = null
    var noteDialog: Dialog? = null

    // Views
    var resultTextView: TextView? = null
    var typeIcon: ImageView? = null
    var typeText: TextView? = null
    var dateText: TextView? = null
    var formatText: TextView? = null
    var codeImage: ImageView? = null
    var starIcon: ImageView? = null
    var starAnimation: LottieAnimationView? = null
    var noteLayout: View? = null
    var noteTextView: TextView? = null
    var actionsRecycler: RecyclerView? = null
    var adContainer: FrameLayout? = null
    val nativeAdContainer: FrameLayout? get() = adContainer
    /**
     * Passed to loadNativeAdSimple as the layout the native ad is inflated into.
     */
    val adLayoutId: Int = R.layout.ad_unfied_small
    val nativeAdLayout: Int get() = adLayoutId
    var foodFactStub: View? = null
    var placeholderStub: View? = null
    var errorView: View? = null
    var retryStub: View? = null
    var loadingStub: View? = null
    var emptyView: View? = null
    var errorStub: View? = null
    var resultStub: View? = null
    var qrDesignLayout: ViewGroup? = null
    var frameImage1: ImageView? = null
    var frameImage2: ImageView? = null
    var frameImage3: ImageView? = null
    var frameImage4: ImageView? = null
    var frameImage5: ImageView? = null
    var frameImage6: ImageView? = null
    var frameImage7: ImageView? = null
    var frameImage8: ImageView? = null
    var frameImage9: ImageView? = null
    var frameImage10: ImageView? = null
    var frameImage11: ImageView? = null
    var frameImage12: ImageView? = null
    var qrImage1: ImageView? = null
    var qrImage2: ImageView? = null
    var qrImage3: ImageView? = null
    var qrImage4: ImageView? = null
    var qrImage5: ImageView? = null
    var qrImage6: ImageView? = null
    var qrImage7: ImageView? = null
    var qrImage8: ImageView? = null
    var qrImage9: ImageView? = null
    var qrImage10: ImageView? = null
    var qrImage11: ImageView? = null
    var qrImage12: ImageView? = null

    // The item shown
    var resultText: String? = null
    var resultType: Int = 0
    var formatName: String? = null
    var resultTypeName: String? = null
    var resultDetails: String? = null
    var textApplied = false
    var codeType: String? = null
    /**
     * Stays "SCAN" until loadItem overwrites it with the stored filterTypeFragment value, which
     * may be null.
     */
    var mode: String? = "SCAN"
    var imagePath: String? = null
    var imageStyle: String? = null
    var customStyle: String? = null
    /**
     * Row id of the item; isFromScan decides whether it is looked up among the scan rows or the
     * created rows.
     */
    var itemId: Int = 0
    var listItem: Int = 0
    var bookmark: Int = 0
    var dateTime: String? = null
    /**
     * Chooses the table for every row read and note write; loadItem recomputes it on each call.
     */
    var isFromScan = true
    var fromScanFragment = true
    var shareOurApp = false
    var hasImageError = false
    /**
     * ZXing's typed reading of the content; showResult formats it when present and otherwise falls
     * back to the raw text.
     */
    var parsedResult: ParsedResult? = null
    var csvDataFile: File? = null
    var savedFile: File? = null
    var exportFile: File? = null
    /**
     * The three pending fields carry the export popup's arguments across the storage-permission
     * request, which answers later through saveScanResult.
     */
    var pendingItem: HistoryModel? = null
    var pendingSaved: Boolean? = null
    var pendingTxt = false
    var baseProduct: BaseProduct? = null
    var bookModel: BooksApiModel? = null
    var apiViewModel: ApiViewModel? = null
    var booksApiViewModel: BooksApiViewModel? = null
    var isRequestCancelled = false
    var skipProductUpdate = false

    // The same values under the other names the helpers use
    val screenType: String? get() = mode
    val sourceType: String? get() = mode
    val scanMode: String? get() = mode
    /**
     * Writable alias: setting filterType changes codeType, which generatedTag also reads.
     */
    var filterType: String?
        get() = codeType
        set(value) {
            codeType = value
        }
    val generatedTag: String? get() = codeType
    /**
     * Reads the scan row's result, so it is null for created items and before the row has loaded.
     */
    val labelJson: String?
        get() = historyModel?.scanData?.result
    val qrStyleModel: String? get() = imageStyle
    /**
     * Writable alias of resultText; the other text aliases below only read it.
     */
    var codeContent: String?
        get() = resultText
        set(value) {
            resultText = value
        }
    val barcodeValue: String? get() = resultText
    val barcodeText: String? get() = resultText
    val resultContent: String? get() = resultText
    val content: String? get() = resultText
    val qrResult: String? get() = resultText
    val description: String? get() = resultTypeName
    val barcodeFormat: String? get() = formatName
    val format: String? get() = formatName
    var resultLabel: String?
        get() = resultTypeName
        set(value) {
            resultTypeName = value
        }
    var resultInfo: String?
        get() = resultDetails
        set(value) {
            resultDetails = value
        }
    var resultTextHandled: Boolean
        get() = textApplied
        set(value) {
            textApplied = value
        }
    /**
     * Writable alias of itemId; a change here also changes which row onActivityResult and the note
     * callback address.
     */
    var barcodeId: Int
        get() = itemId
        set(value) {
            itemId = value
        }
    // The More menu (ActionClickListener4) hands this to the exports as "is a scan row"
    val bookmarked: Boolean get() = isFromScan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every later findViewById, both in bindViews and in the listener wiring, depends on this
        // layout being set first.
        setContentView(R.layout.activity_scanned_barcode_info)
        prefs = PrefsStore.getInstance(this)
        scanDatabase = ScanDatabase.getInstance(this)
        // Falls back to 0 when prefs is null, which leaves every colour alias at 0.
        accentColor = prefs?.getInt("selected_color_scheme") ?: 0
        // The public Downloads folder with a "QR Scanner" subfolder; the same File object is
        // shared by all three export fields.
        exportFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QR Scanner")
        csvDataFile = exportFile
        savedFile = exportFile
        // Both view models are scoped to this activity through the same factory, so one instance
        // of each is kept across configuration changes.
        apiViewModel = ViewModelProvider(this, ApiViewModelFactory(application)).get(ApiViewModel::class.java)
        booksApiViewModel = ViewModelProvider(this, ApiViewModelFactory(application)).get(BooksApiViewModel::class.java)
        // Must run before the wiring below, because starIcon, codeImage and resultTextView are
        // still null until it assigns them.
        bindViews()
        // The book look-up's answer: the book found, or the not-found notice
        booksApiViewModel?.bookResults?.observe(this, BooksResponseHandler(this) { found ->
            if (!found) {
                // Hides the book spinner only on a miss; a successful result is handled by
                // BooksResponseHandler.
                loadingStub?.visibility = View.GONE
                Toast.makeText(this, getString(R.string.no_item_found), Toast.LENGTH_SHORT).show()
            }
        })

        // The number given to each listener object selects which of its actions runs for this
        // screen.
        findViewById<View>(R.id.back_btn).setOnClickListener(ViewClickDispatcher(this, 5))
        findViewById<View>(R.id.moreIcon).setOnClickListener(ActionClickListener4(this, 9))
        findViewById<View>(R.id.print_btn).setOnClickListener {
            // Printing runs on an IO coroutine, off the main thread.
            CoroutineScope(Dispatchers.IO).launch { printCode() }
        }
        findViewById<View>(R.id.editIcon).setOnClickListener(ActionClickListener3(this, 6))
        starIcon?.setOnClickListener(ClickActionHandler(this, 7))
        codeImage?.setOnClickListener(ViewClickHandler(this, 5))
        findViewById<View>(R.id.view_qr_Barcode_isbn).setOnClickListener(ViewClickHandler(this, 5))
        findViewById<View>(R.id.food_fact_details_btn).setOnClickListener {
            val product = baseProduct
            // Covers both cases: no look-up answer yet, and an answer that holds no product.
            if (product?.product == null) {
                Toast.makeText(this, "No Data Available", Toast.LENGTH_SHORT).show()
            } else {
                ProductDetailsDialog(this, product).show()
            }
        }
        resultTextView?.setOnClickListener(ActionClickListener2(this, 4))
        findViewById<View>(R.id.open_food_fact_btn).setOnClickListener(SearchAndShareClickListener(this, 0))
        findViewById<View>(R.id.isbn_code_book_search_btn).setOnClickListener(ClickDispatcher(this, 6))
        findViewById<View>(R.id.isbn_details_btn).setOnClickListener {
            // bookModel is only ever read here; until it holds a value, the tap shows the no-data
            // toast.
            bookModel?.let { BookDetailsDialog(this, it).show() }
                ?: Toast.makeText(this, "No Data Available", Toast.LENGTH_SHORT).show()
        }

        // Runs after all listeners are set, then the ad request starts; a premium user gets no ad.
        loadItem()
        loadNativeAd()
    }

    /**
     * Each lookup may return null if the layout lacks the id, and every later use goes through ?.
     * so a missing view is skipped quietly.
     */
    private fun bindViews() {
        resultTextView = findViewById(R.id.resultTextView)
        typeIcon = findViewById(R.id.type_img)
        typeText = findViewById(R.id.type_txt)
        dateText = findViewById(R.id.dateTimeView)
        formatText = findViewById(R.id.type_code_txt)
        codeImage = findViewById(R.id.barcode_img)
        starIcon = findViewById(R.id.favourite_Img)
        starAnimation = findViewById(R.id.bookMarkAnimView)
        noteLayout = findViewById(R.id.note_layout)
        noteTextView = findViewById(R.id.note_text)
        actionsRecycler = findViewById(R.id.scanned_rv)
        adContainer = findViewById(R.id.native_ad_container)
        foodFactStub = findViewById(R.id.food_fact_layout)
        placeholderStub = findViewById(R.id.food_fact_item_progress)
        errorView = findViewById(R.id.food_fact_empty)
        // One view serves as the not-found, retry, empty and error view of the product look-up.
        retryStub = errorView
        resultStub = findViewById(R.id.isbn_layout)
        loadingStub = findViewById(R.id.isbn_item_progress)
        emptyView = errorView
        errorStub = errorView
        qrDesignLayout = findViewById(R.id.qr_img_layout)
        frameImage1 = findViewById(R.id.qr_frame_img_one)
        frameImage2 = findViewById(R.id.qr_frame_img_two)
        frameImage3 = findViewById(R.id.qr_frame_img_three)
        frameImage4 = findViewById(R.id.qr_frame_img_four)
        frameImage5 = findViewById(R.id.qr_frame_img_five)
        frameImage6 = findViewById(R.id.qr_frame_img_six)
        frameImage7 = findViewById(R.id.qr_frame_img_seven)
        frameImage8 = findViewById(R.id.qr_frame_img_eight)
        frameImage9 = findViewById(R.id.qr_frame_img_nine)
        frameImage10 = findViewById(R.id.qr_frame_img_ten)
        frameImage11 = findViewById(R.id.qr_frame_img_eleven)
        frameImage12 = findViewById(R.id.qr_frame_img_twelve)
        qrImage1 = findViewById(R.id.qr_img_one)
        qrImage2 = findViewById(R.id.qr_img_two)
        qrImage3 = findViewById(R.id.qr_img_three)
        qrImage4 = findViewById(R.id.qr_img_four)
        qrImage5 = findViewById(R.id.qr_img_five)
        qrImage6 = findViewById(R.id.qr_img_six)
        qrImage7 = findViewById(R.id.qr_img_seven)
        qrImage8 = findViewById(R.id.qr_img_eight)
        qrImage9 = findViewById(R.id.qr_img_nine)
        qrImage10 = findViewById(R.id.qr_img_ten)
        qrImage11 = findViewById(R.id.qr_img_eleven)
        qrImage12 = findViewById(R.id.qr_img_twelve)
    }

    /** Reads the item from prefs and its row, then shows it. */
    fun loadItem() {
        // With no prefs nothing is read or shown, and every field keeps its earlier value.
        val store = prefs ?: return
        resultText = store.getString("bc_raw")
        resultType = store.getInt("bc_value")
        formatName = store.getString("barcode_type")
        codeType = store.getString("bc_value_type")
        mode = store.getString("filterTypeFragment")
        // A stored "SCAN" here is treated as no value and becomes null, as it is for the style and
        // the note.
        imagePath = store.getString("bc_img").takeIf { it != "SCAN" }
        imageStyle = store.getString("qr_style_model").takeIf { it != "SCAN" }
        customStyle = imageStyle
        itemId = store.getInt("barcode_id")
        listItem = store.getInt("LIST_ITEM")
        bookmark = store.getInt("bookmark")
        dateTime = store.getString("qr_date_time")
        fromScanFragment = store.getBoolean("from_scan_fragment")
        // A row counts as a scan when the flag says so or the list mode is "SCAN" or
        // "BatchScanning"; for example, mode "BatchScanning" with the flag false still reads the
        // scan table.
        isFromScan = store.getBoolean("is_from_scan") || mode == "SCAN" || mode == "BatchScanning"
        textApplied = false
        val note = store.getString("note_value").takeIf { it != "SCAN" }
        // Without bc_raw the method stops here: fields are set, but nothing is parsed, loaded or
        // shown.
        val code = resultText ?: return
        // Builds a ZXing Result with no raw bytes or points, only the text and the format mapped
        // from the stored int, so ResultParser can classify the content.
        parsedResult = ResultParser.parseResult(Result(code, null, null, toBarcodeFormat(store.getInt("bc_format"))))
        // Replaced by the item's row once it is read; the menus always have a model to work on.
        historyModel = HistoryModel(null, null, dateTime)

        CoroutineScope(Dispatchers.IO).launch {
            val dao = scanDatabase?.scanDao()
            // Only one of the two queries runs, chosen by isFromScan; the other entity stays null.
            val scan: ScanDataEntity? = if (isFromScan) dao?.getScanDataById(itemId) else null
            val generate: GenerateDataEntity? = if (!isFromScan) dao?.getGenerateDataById(itemId) else null
            withContext(Dispatchers.Main) {
                // The row's own sqlDate wins over the prefs date; the model is replaced on the
                // main thread before the generation job is started.
                historyModel = HistoryModel(scan, generate, scan?.sqlDate ?: generate?.sqlDate)
                if (scan == null && generate == null) hasImageError = false
                // The generation job is launched only after historyModel holds the row, so it sees
                // the loaded model.
                QrCodeGenerationCoroutine(this@UpdatedScannedBarcodeInfoActivity).let { job ->
                    CoroutineScope(Dispatchers.IO).launch { job.run() }
                }
            }
        }

        // A numeric string is taken as epoch milliseconds and formatted, for example as "MMM dd,
        // yyyy hh:mm a"; any other string is shown as stored.
        dateText?.text = dateTime?.toLongOrNull()?.let { SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH).format(it) } ?: dateTime
        // Only a stored bookmark of exactly 1 shows the filled star; 0 or any other value shows
        // the empty one.
        starIcon?.setImageResource(if (bookmark == 1) R.drawable.star_ic else R.drawable.star_ic_empty)
        applyNote(note)
        // Passes the code as both arguments, with an empty callback, and invokes the task with
        // true.
        ResultTypeCallback(this, code, code) { }.invoke(true)
        // Products: the Open Food Facts look-up, when the setting is on.
        val isProduct = resultType == 5 || store.getInt("bc_format") in intArrayOf(32, 64, 512, 1024)
        // The product look-up needs all three conditions: a product code, the food_fact_check
        // setting on, and an existing view model.
        if (isProduct && store.getBoolean("food_fact_check") && apiViewModel != null) {
            foodFactStub?.visibility = View.VISIBLE
            apiViewModel?.fetchResult(code)
            // The check runs once, 500 ms after the request; when the callback reports false, the
            // spinner is swapped for the not-found view.
            Timer().schedule(ActivityRefreshTask(this) { found ->
                // No product found (or no answer): the not-found view
                if (!found) {
                    placeholderStub?.visibility = View.GONE
                    errorView?.visibility = View.VISIBLE
                }
            }, 500L)
        }
        // ISBNs: the book look-up
        if (resultType == 3) {
            // The spinner stays up until the books observer set in onCreate hides it on a miss.
            loadingStub?.visibility = View.VISIBLE
            booksApiViewModel?.searchByIsbn(code)
        }
    }

    /** Shows the formatted content and the type label and icon. */
    fun showResult(text: String, details: String?, format: String?, type: Int) {
        // ResultFormatter is used whenever a parse exists, so the text argument only shows when
        // parsing did not happen.
        resultTextView?.text = parsedResult?.let { ResultFormatter(this).format(it) } ?: text
        // Falls back to the raw type name when the lookup returns an empty string.
        typeText?.text = ResultActions2.getTypeName(resultTypeName, this).ifEmpty { resultTypeName }
        // "TEXT" is the icon key used when no type name is set.
        typeIcon?.setImageResource(ResultActions2.getTypeIcon(resultTypeName ?: "TEXT"))
        formatText?.text = format
        // Type 3 reveals the book section; other types leave its visibility unchanged.
        if (type == 3) resultStub?.visibility = View.VISIBLE
    }

    fun setResultActions(ctx: Context, list: ArrayList<ActionItem>) {
        // Each call installs a new layout manager and adapter, replacing the previous list.
        actionsRecycler?.layoutManager = LinearLayoutManager(ctx)
        // The adapter's second click argument is ignored; only the action is forwarded.
        actionsRecycler?.adapter = ScannedItemAdapter(ctx, list) { action, _ -> onActionClicked(action) }
    }

    private fun onActionClicked(action: ActionItem) {
        // Nothing runs when there is no result text; saving an image also needs both an image path
        // and a successful decode.
        ResultActionRunner.run(this, action, resultText ?: return,
            onViewCode = { ViewClickHandler(this, 5).onClick(codeImage) },
            onSaveImage = { imagePath?.let { decodeBitmapFile(it) }?.let { ScanUtils.saveImage(it, this) } })
    }

    /** Applies the item's note once the result is shown. */
    fun applyText(text: String) {
        // Marks the text as handled, then reloads the note from prefs, because the note dialog or
        // onActivityResult may have changed it.
        textApplied = true
        applyNote(prefs?.getString("note_value")?.takeIf { it != "SCAN" })
    }

    fun handleResultText(text: String) = applyText(text)

    private fun applyNote(note: String?) {
        // Null, empty or whitespace-only notes hide the whole note row.
        if (note.isNullOrBlank()) {
            noteLayout?.visibility = View.GONE
        } else {
            noteLayout?.visibility = View.VISIBLE
            noteTextView?.text = note
        }
    }

    /** Shows the stored code image, or rebuilds it when its file is gone. */
    fun showQrImage(path: String) {
        // A null decode, for example when the file was deleted, only sets hasImageError and leaves
        // codeImage as it was.
        val bitmap: Bitmap? = decodeBitmapFile(path)
        if (bitmap != null) {
            codeImage?.setImageBitmap(bitmap)
        } else {
            hasImageError = true
        }
    }

    /** Builds a created code's image, styled when it has a style. */
    fun generateimportingBitmap(tag: String?, style: String?, ctx: Context, content: String): Bitmap? =
        generateImportingBitmapContinuation(style, tag ?: "TEXT", this, content)

    fun openUrl(url: String) {
        ScanUtils.openCustomTab(this, url)
    }

    fun shareContent() {
        ResultActionRunner.shareText(this, resultText ?: return)
    }

    /** Saves the item as CSV and tells where (the preview flag is not used here). */
    suspend fun shareQRData(model: HistoryModel?, saved: Boolean?, preview: Boolean) {
        // Returns without saving when there is no model.
        shareQrData(this, model ?: return, saved)
    }

    fun isNetworkConnected(ctx: Context): Boolean = ResultActions2.isNetworkAvailable(ctx)

    /**
     * Reloading re-reads every field from prefs, which is why callers write prefs before calling
     * it.
     */
    fun reloadView() {
        loadItem()
    }

    /** Back from the code screen (1122: its star and note) or an edit (1002: the changed row): shows the item again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing and trigger no reload.
        if (resultCode != RESULT_OK) return
        if (requestCode == 1122 && data != null) {
            // Keeps the current bookmark when the extra is absent; a missing note is stored as "",
            // which applyNote then hides.
            prefs?.putInt("bookmark", data.getIntExtra("bookmark", bookmark))
            prefs?.putString("note_value", data.getStringExtra("note_value") ?: "")
        } else if (requestCode == 1002) {
            // The row is re-read on IO so that the edited code and image path reach prefs before
            // reloadView reads them on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                val dao = scanDatabase?.scanDao()
                if (isFromScan) {
                    dao?.getScanDataById(itemId)?.let { prefs?.putString("bc_raw", it.scannedCode); prefs?.putString("bc_img", it.scannedImg) }
                } else {
                    dao?.getGenerateDataById(itemId)?.let { prefs?.putString("bc_raw", it.scannedCode); prefs?.putString("bc_img", it.generateImgPath) }
                }
                withContext(Dispatchers.Main) { reloadView() }
            }
            // Returns so that the reload happens only after the database read, not at once with
            // stale prefs.
            return
        }
        // Reached for request 1122 and for any other OK result.
        reloadView()
    }

    /** The export popup (TXT when isTxt is true, else CSV): Save and Share. */
    fun createOptionsPopup(item: HistoryModel?, saved: Boolean?, isTxt: Boolean): PopupWindow {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_result_export_popup, null)
        // The popup is created focusable and sized to its content.
        val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        exportPopup = popup
        view.findViewById<View>(R.id.saveCSV).setOnClickListener {
            popup.dismiss()
            // A null item is replaced by an empty model with the current date, so saveScanResult
            // always finds a pending item.
            pendingItem = item ?: HistoryModel(null, null, dateTime)
            pendingSaved = saved
            pendingTxt = isTxt
            // The save itself waits for the permission callback, which reads the three pending
            // fields.
            requestStoragePermission(StoragePermissionCallback(this))
        }
        view.findViewById<View>(R.id.shareQRData).setOnClickListener {
            popup.dismiss()
            // Sharing writes the file on an IO coroutine right away, without the permission
            // request that Save goes through.
            CoroutineScope(Dispatchers.IO).launch {
                AnalyticsLogger.logEvent(this@UpdatedScannedBarcodeInfoActivity, "more_share_item", false)
                saveScanDataToFile(item, saved, true, isTxt)
            }
        }
        return popup
    }

    fun createPopupWindow(item: HistoryModel?, selected: Boolean?, isTxt: Boolean): PopupWindow =
        createOptionsPopup(item, selected, isTxt)

    private fun loadNativeAd() {
        // Premium users get no ad request.
        if (isPremium()) return
        loadNativeAdSimple(adLayoutId, ADUnitPlacements.ADJUST_NATIVE_AD, NativeAdLoadedCallback(this), null, null)
    }

    /**
     * A direct findViewById on each call; no cache is kept.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    companion object {
        /** Storage permission granted (StoragePermissionCallback): saves the item the popup stored. */
        fun saveScanResult(activity: UpdatedScannedBarcodeInfoActivity) {
            // Dismisses both popups before saving, whichever of them is open.
            activity.secondPopupWindow?.dismiss()
            activity.popupWindow?.dismiss()
            // With nothing pending, for example if the permission came back without a popup click,
            // nothing is saved.
            val item = activity.pendingItem ?: return
            CoroutineScope(Dispatchers.IO).launch {
                // Uses the saved flag and TXT choice stored when Save was tapped, not current
                // state.
                SaveScannedInfoJob(activity, item, activity.pendingSaved, activity.pendingTxt).invokeSuspend()
            }
        }
    }

    /** "Save note" in the note dialog: shows the note and writes it to the item's row. */
    class NoteSaveCallback(
        private val activity: UpdatedScannedBarcodeInfoActivity,
        private val view: View?
    ) : NoteListener {
        /**
         * Rejects whitespace-only input with a toast and leaves the dialog open; otherwise it
         * updates the view, prefs and in-memory rows, writes the row, hides the keyboard and
         * closes the dialog.
         */
        override fun onNoteChanged(str: String) {
            if (str.trim().isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.please_fill_the_required), Toast.LENGTH_SHORT).show()
                return
            }
            // The screen, prefs and the loaded rows are updated at once, so a later reloadView
            // shows the new note before the database write finishes.
            activity.applyNote(str)
            activity.prefs?.putString("note_value", str)
            activity.historyModel?.scanData?.note = str
            activity.historyModel?.generateData?.note = str
            // Captured before launching, so the write goes to the row shown at save time even if
            // loadItem changes these fields meanwhile.
            val id = activity.itemId
            val fromScan = activity.isFromScan
            CoroutineScope(Dispatchers.IO).launch {
                val dao = activity.scanDatabase?.scanDao()
                // Writes to the scan table or the created-codes table, matching where loadItem
                // read the row.
                if (fromScan) dao?.updateScanNoteById(str, id) else dao?.updateGenerateNoteById(str, id)
            }
            view?.let {
                // Uses the given view's window token to hide the keyboard; a null view skips this
                // step.
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(it.windowToken, 0)
            }
            activity.noteDialog?.dismiss()
        }
    }
}
