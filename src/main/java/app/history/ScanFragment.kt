/*
 * Shows saved scan history as a list grouped by day, with a header entry inserted before each new
 * calendar day. Data comes from the viewModel: a full load, a type filter or a text search each
 * runs entities through addHeaders, wraps them in HistoryModel and hands the result to adapter4 on
 * the main thread, then toggles the empty-list text and the move-to-scan button. The adapter,
 * scroll listener and table observer are set up in onCreateView only while the shared
 * scanInitialized flag is false, and onDestroyView clears that flag again. Tapping an entry writes
 * its details to prefs and then opens UpdatedScannedBarcodeInfoActivity.
 */
package app.history

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.LabelHolder
import app.dialogs.PrefsStore
import app.dialogs.onColorSchemeChangedA
import app.dialogs.parseCorruptDateTime
import app.dialogs.resultPending
import app.dialogs.scanInitialized
import app.dialogs.selectionCallback
import app.model.HistoryModel
import app.qrscan.presenter.ScanResultListener
import app.scanresult.ResultFormatter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.WrapContentLinearLayoutManager
import com.google.gson.Gson
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanFragment : BaseHistoryFragment {

    companion object {
        /**
         * Start index for the copy loop in loadDataFromDbAsync.
         */
        private const val DEFAULT_INDEX = 0
    }

    init {
        // A new scans tab (e.g. of a restarted main screen) sets up its own list
        scanInitialized = false
    }

    /**
     * Created in onCreateView with scanDataList as its first list and null before that, so every
     * update below checks for null before using it.
     */
    var adapter4: HistoryAdapter? = null
    var isLoading: Boolean = false
    var noItemsText: TextView? = null
    var loadingProgress: ProgressBar? = null
    var repository: ScanResultListener? = null

    var loadingLayout: LinearLayout? = null
    var moveToScanButton: CardView? = null
    /**
     * Set on the first onResume and kept true afterwards.
     */
    private var resumed: Boolean = false
    private var scanRecyclerView: RecyclerView? = null
    /**
     * Full history with day headers, rebuilt by the load methods and by filterByType when no
     * search query applies.
     */
    var scanDataList: ArrayList<HistoryModel> = ArrayList()
    /**
     * Filled by searchData, or by filterByType while a search query is stored, and shown in place
     * of scanDataList.
     */
    var searchResultList: ArrayList<HistoryModel> = ArrayList()
    var filteredList: ArrayList<HistoryModel> = ArrayList()
    // The last rebuild of scanDataList started on a change of the table: the next one waits for it
    var listLoad: Job? = null
    private val TAG: String = "ScanFragment"
    /**
     * Created in onCreateView before the adapter that receives it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scannedResultManager: ResultFormatter

    /**
     * Android recreates fragments through the no-argument constructor, so a recreated tab has a
     * null repository and its move-to-scan button then does nothing.
     */
    constructor() : this(null)

    constructor(repository: ScanResultListener?) {
        this.repository = repository
        Handler()
    }

    /**
     * Rebuilds the list for one type from viewModel.getFilterScanData, returning at once if there
     * is no viewModel. When search is on and a query is stored, only entries whose scannedCode
     * contains the query, ignoring case, go to searchResultList; otherwise every entry goes to
     * scanDataList. Headers are added before the text filter and copy the first entry of their
     * day, so a header survives only if that first entry matches: with codes abc and xyz on one
     * day and query xy, the header is dropped while xyz stays.
     */
    fun filterByType(type: String) {
        val viewModel = viewModel ?: return

        val typeScans = viewModel.getFilterScanData(type)
        val prefsStore = PrefsStore.getInstance(appContext)
        val query = prefsStore.getString("search_text")
        val addHeaders =
            addHeaders(typeScans!!)

        if (AppState.searchEnabled && query != "") {
            searchResultList.clear()
            for (seNum in addHeaders.indices) {
                val str = addHeaders[seNum].scannedCode?.lowercase()
                if (str != null && str.contains(query!!.lowercase())) {
                    searchResultList.add(HistoryModel(addHeaders[seNum], null, addHeaders[seNum].sqlDate!!))
                }
            }
        } else {
            scanDataList.clear()
            for (historyNum in addHeaders.indices) {
                scanDataList.add(HistoryModel(addHeaders[historyNum], null, addHeaders[historyNum].sqlDate!!))
            }
        }


        // The lists are built on the calling thread; only adapter and view changes are posted to
        // the main thread, and the loading view is hidden in both branches.
        CoroutineScope(Dispatchers.Main).launch {
            if (AppState.searchEnabled && query != "") {
                if (adapter4 != null) {
                    adapter4!!.updateItems(searchResultList)
                }
                noItemsText?.text = appContext?.getString(R.string.no_result_found)
                noItemsText?.visibility = if (searchResultList.isEmpty()) View.VISIBLE else View.GONE
                moveToScanButton?.visibility = if (searchResultList.isNotEmpty()) View.GONE else View.VISIBLE

            } else {

                if (adapter4 != null) {
                    adapter4!!.updateItems(scanDataList)
                }
                noItemsText?.text = appContext?.getString(R.string.no_result_found)
                noItemsText?.visibility = if (scanDataList.isEmpty()) View.VISIBLE else View.GONE
                moveToScanButton?.visibility = if (scanDataList.isNotEmpty()) View.GONE else View.VISIBLE

            }
            loadingLayout?.visibility = View.GONE

        }
    }

    /**
     * Reads all scans through the viewModel on the calling thread and rebuilds scanDataList in
     * place. The loop copies index 0, then 1 up to the last index: three entries give 0, 1 and 2,
     * while an empty result has last index -1 and adds nothing. With no viewModel nothing happens
     * at all, not even hiding the loading view.
     */
    fun loadDataFromDb() {
        val scanViewModel = viewModel
        if (scanViewModel != null) {
            val allScanData = scanViewModel.getAllScanData()
            val addHeaders: ArrayList<ScanDataEntity> =
                addHeaders(allScanData!!)
            this.scanDataList.clear()
            val seNm = addHeaders.indices
            if (0 <= seNm.last) {
                this.scanDataList.add(
                    HistoryModel(
                        addHeaders[0],
                        null,
                        addHeaders[0].sqlDate!!
                    )
                )
                if (0 != seNm.last) {
                    var i = 1
                    while (true) {
                        val historyModel = HistoryModel(
                            addHeaders[i],
                            null,
                            addHeaders[i].sqlDate!!
                        )
                        this.scanDataList.add(historyModel)
                        if (i == seNm.last) {
                            break
                        }
                        i++
                    }
                }
            }


            // The empty state here uses the no-history text and shows the move-to-scan button.
            CoroutineScope(Dispatchers.Main).launch {

                loadingLayout?.visibility = View.GONE
                adapter4?.updateItems(this@ScanFragment.scanDataList)
                noItemsText?.text = appContext?.getString(R.string.no_history_found)
                noItemsText?.visibility =

                    if (this@ScanFragment.scanDataList.isEmpty()) View.VISIBLE else View.GONE
                moveToScanButton?.visibility =
                    if (this@ScanFragment.scanDataList.isEmpty()) View.VISIBLE else View.GONE

            }
        }
    }

    /**
     * Does the same rebuild as loadDataFromDb, but runs the query and builds the new list on the
     * IO dispatcher.
     */
    fun loadDataFromDbAsync() {
        val previous = listLoad
        listLoad = CoroutineScope(Dispatchers.IO).launch {
            // Waiting for the previous job keeps rebuilds in call order, so a slower earlier query
            // cannot replace the list from a newer one.
            previous?.join()
            val scanViewModel = viewModel
            if (scanViewModel != null) {
                val allScanData = scanViewModel.getAllScanData()
                val addHeaders = addHeaders(allScanData!!)
                var ln = DEFAULT_INDEX
                // Built in a local list so scanDataList is cleared and refilled only on the main
                // thread, in one step with the adapter update.
                val loaded = ArrayList<HistoryModel>()
                var i = ln
                val size = addHeaders.size
                while (i < size) {
                    loaded.add(
                        HistoryModel(
                            addHeaders[i],
                            null,
                            addHeaders[i].sqlDate!!
                        )
                    )
                    i++
                }
                withContext(Dispatchers.Main) {
                    scanDataList.clear()
                    scanDataList.addAll(loaded)
                    loadingLayout?.visibility = View.GONE
                    adapter4?.updateItems(scanDataList)
                    noItemsText?.text = appContext?.getString(R.string.no_history_found)
                    noItemsText?.visibility =
                        if (scanDataList.isEmpty()) View.VISIBLE else View.GONE
                    moveToScanButton?.visibility =
                        if (scanDataList.isEmpty()) View.VISIBLE else View.GONE

                }
            }
        }

    }


    // Inserts a header copy of an entry before each new day in the list
    fun addHeaders(list: List<ScanDataEntity?>): ArrayList<ScanDataEntity> {
        val arrayList: ArrayList<ScanDataEntity> = ArrayList()

        // Day text of the last header added; a new header goes in each time an entry's formatted
        // day differs from it.
        var prev = ""
        for (index in list.indices) {
            // Null entries are skipped and leave prev unchanged.
            val scanDataEntity = list[index] ?: continue
            // Inputs are changed in place: every original entry is marked as not a header, even
            // one that was a header before.
            scanDataEntity.isHeader = false
            val value = scanDataEntity.time
            val formatter: Format = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
            // Times holding a comma or colon are treated as date text; any other time must be a
            // number of milliseconds, a non-number throws NumberFormatException and a null time
            // throws at the !! below.
            val offset: String = if (value != null && (value.contains(",") || value.contains(":"))) {
                // Times stored as date text are parsed back to millis first
                formatter.format(parseCorruptDateTime(value))
            } else {
                formatter.format(value!!.toLong())
            }
            // Comparing day text in input order means a day gets one header only if its entries
            // are next to each other: days A, B, A give three headers.
            if (!TextUtils.equals(prev, offset)) {
                // The header is a separate copy so setting isHeader leaves the real entry alone;
                // isFromScan and stylishQRModel are set afterwards because this constructor call
                // does not pass them.
                val scanEntity: ScanDataEntity? = ScanDataEntity(
                    scanDataEntity.scannedId,
                    scanDataEntity.scannedCode,
                    scanDataEntity.scannedType,
                    scanDataEntity.scannedImg,
                    scanDataEntity.time,
                    scanDataEntity.result,
                    scanDataEntity.date,
                    scanDataEntity.sqlDate,
                    scanDataEntity.bookMark,
                    scanDataEntity.note
                )
                if (scanEntity != null) {
                    scanEntity.isHeader = true
                }
                if (scanEntity != null) {
                    scanEntity.isFromScan = scanDataEntity.isFromScan
                }
                if (scanEntity != null) {
                    scanEntity.stylishQRModel = scanDataEntity.stylishQRModel
                }

                if (scanEntity != null) {
                    arrayList.add(scanEntity)
                }
                prev = offset
            }
            // Each real entry follows its header, so two entries on one day give header, entry,
            // entry.
            arrayList.add(scanDataEntity)
        }
        return arrayList
    }

    /**
     * Hands a tapped entry to UpdatedScannedBarcodeInfoActivity; the Intent carries no extras, so
     * the entry's id, code, image, note, time, type and bookmark are written to prefs first.
     * selectionCallback gets true even when the model has no entity, and then nothing else
     * happens; nothing happens either when prefs is null.
     */
    fun onItemClick(model: HistoryModel, position: Int) {
        selectionCallback?.invoke(true)
        val myModel = model.entity ?: return
        prefs?.apply {
            putBoolean2("isHistorySaveEnabledOnGalleryScan", true)
            putBoolean2("is_save_button_enable", false)
            putString2("filterTypeFragment", "SCAN")
            putInt2("bookmark", myModel.bookMark)
            putInt2("bc_value", getBarcodeTypeCategory(myModel.scannedType))
            // result holds JSON for a LabelHolder, whose label is stored as barcode_type and also
            // picks the format for TEXT entries.
            val labelHolder = Gson().fromJson(myModel.result, LabelHolder::class.java)
            // A TEXT entry whose label is CODE_128 stores format 1 instead of the id
            // getBarcodeFormatId gives for its type.
            if (myModel.scannedType == "TEXT") {
                if (labelHolder.label == "CODE_128") {
                    putInt2("bc_format", 1)
                } else {
                    putInt2("bc_format", getBarcodeFormatId(myModel.scannedType))
                }
            } else {
                putInt2("bc_format", getBarcodeFormatId(myModel.scannedType))
            }
            putInt2("barcode_id", myModel.scannedId)
            putString2("barcode_type", labelHolder.label)
            putString2("bc_raw", myModel.scannedCode)
            putString2("bc_img", myModel.scannedImg)

            // A null note still writes note_value, as an empty string.
            if (myModel.note != null) {
                putString2("note_value", myModel.note)
            } else {
                putString2("note_value", "")
            }
            putInt2("LIST_ITEM", position)
            putString2("qr_style_model", "")
            putString2("bc_value_type", myModel.scannedType)
            putString2("qr_date_time", myModel.time)
            putBoolean2("from_scan_fragment", true)
            putBoolean2("is_from_scan", myModel.isFromScan)

            mainActivity?.let {
                AnalyticsLogger.logEvent(it, "history_scan_item_clicked", false)
            }
            // Started only after every value above has been written.
            mainActivity?.startActivity(Intent(mainActivity, UpdatedScannedBarcodeInfoActivity::class.java))
        }
    }

    /**
     * Replaces searchResultList with matches for srh, grouped by day. The term is wrapped in %
     * wildcards, and a selected_lang of ALL is passed as null so no language is given. With no
     * viewModel the list stays empty and the no-result text is shown.
     */
    fun searchData(srh: String) {
        searchResultList.clear()
        if (viewModel != null) {
            val prefsStore: PrefsStore = PrefsStore.getInstance(appContext)
            var lang: String? = prefsStore.getString("selected_lang")
            if (lang == "ALL")
                lang = null
            val searchScanData =
                viewModel?.getSearchScanData("%$srh%", lang)

            val addHeaders =
                addHeaders(searchScanData!!)

            for (acNm in addHeaders.indices) {
                val activityHMo =
                    HistoryModel(addHeaders[acNm], null, addHeaders[acNm].sqlDate!!)
                searchResultList.add(activityHMo)

            }

        }

        // Runs whether or not a viewModel was found, so the view shows the current
        // searchResultList either way.
        CoroutineScope(Dispatchers.Main).launch {

            adapter4?.apply { updateItems(searchResultList) }

            noItemsText?.text = appContext?.getString(R.string.no_result_found)
            noItemsText?.visibility = if (searchResultList.isEmpty()) View.VISIBLE else View.GONE
            moveToScanButton?.visibility = if (searchResultList.isNotEmpty()) View.GONE else View.VISIBLE


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e(TAG, "onCreateView")

        val v = inflater.inflate(R.layout.fragment_scan, container, false)

        scanRecyclerView = v.findViewById(R.id.scanRecView) as

                RecyclerView
        loadingLayout = v.findViewById(R.id.layout_scan_loading)
        loadingProgress = v.findViewById(R.id.scanDataLoadingProgress)
        prefs = PrefsStore.getInstance(appContext)
        noItemsText = v.findViewById<View>(R.id.noItemsTxtScan) as TextView
        moveToScanButton = v.findViewById<View>(R.id.move_to_scan_btn) as CardView
        scannedResultManager = ResultFormatter(mainActivity)

        // Reassigned on every view creation, so the shared color-scheme handler is built for the
        // fragment that made the latest view.
        onColorSchemeChangedA = FlagChangeHandler(this)


        // scanInitialized is shared state, so the adapter, scroll listener and data observer are
        // set up once for each view: a new fragment and onDestroyView clear it for the next one.
        if (!scanInitialized) {
            scanInitialized = true
            resultPending = false

            // Until the first data arrives the loading view is shown and the move-to-scan button
            // hidden.
            moveToScanButton?.visibility = View.GONE
            loadingLayout?.visibility = View.VISIBLE

            // The adapter, layout manager, scroll listener and observer all need a context, and
            // adapter4 starts out holding scanDataList.
            appContext?.let { context ->
                adapter4 = HistoryAdapter(
                    "Scan",
                    context,
                    scanDataList,
                    HistoryItemCallback(this),
                    scannedResultManager
                )

                scanRecyclerView?.layoutManager =
                    WrapContentLinearLayoutManager(context)
                scanRecyclerView?.adapter = adapter4
                scanRecyclerView?.addOnScrollListener(
                    ScrollStateListener(this)
                )


                val scanViewmodel = viewModel

                if (scanViewmodel != null && mainActivity != null) {
                    // The table is observed straight through the DAO, and the observer is skipped
                    // when viewModel or mainActivity is null.
                    val data = scanViewmodel.repository.scanDatabase.scanDao().allScanDataAsync()
                    // The observer is tied to the fragment view's lifecycle.
                    data?.observe(
                        viewLifecycleOwner,
                        FunctionObserver3<List<ScanDataEntity?>>(
                            ResultListConsumer(this@ScanFragment)
                        )
                    )
                }
            }
        }
        // Set on every view, outside the once-only block, so each new layout gets a working
        // button.
        moveToScanButton?.setOnClickListener { repository?.onScanPaused() }
        return v
    }


    override fun onPause() {
        super.onPause()
        Log.e(TAG, "onGallerySelect onPause GalleryImageScan Screen: ${System.currentTimeMillis()}")
    }

    /**
     * Applies the saved color scheme to the move-to-scan button and the loading spinner on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResumeView")
        Log.e("TAG", "onResumeView ScanFragment" )

        val prefsStore = PrefsStore.getInstance(appContext)
        val selectedColor = prefsStore.getInt("selected_color_scheme")
        moveToScanButton?.setCardBackgroundColor(selectedColor)

        loadingProgress?.indeterminateDrawable
            ?.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)


        if (resumed) {
        }
        resumed = true
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e(TAG, "onViewCreated")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next onCreateView build a new adapter and observer for its fresh RecyclerView.
        scanInitialized = false
    }

    /**
     * Reloads asked for through the base class use the chained IO load.
     */
    override fun reloadData() = loadDataFromDbAsync()

    /**
     * Language filtering reuses the type filter, passing the value on as a type.
     */
    override fun filterByLanguage(type: String) = filterByType(type)

}
