/*
 * Shows the generated-codes history as a date-grouped list, with an empty-state text and a card
 * leading to code creation when nothing is shown. Rows come from the view model's repository in
 * one of three ways: all rows, rows for a filter type, or rows matching search text. Each result
 * goes through addDateHeaders, is wrapped in HistoryModel objects, is stored in allItems or
 * filteredItems and is handed to the adapter. The shared isInitialized flag lets onCreateView
 * build the adapter and LiveData observer once per view; the init block and onDestroyView clear
 * it. getDataFromDbAsync queries on Dispatchers.IO, while filterOutData and searchData block their
 * caller during the query.
 */
package app.history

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
import app.data.repository.FetchGenDataAsync
import app.data.repository.GenSearchLoader
import app.data.repository.GetFilterGenData
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.isInitialized
import app.dialogs.isLoadingData
import app.dialogs.parseCorruptDateTime
import app.dialogs.storageListener
import app.listeners.ActionClickListener4
import app.model.HistoryModel
import app.qrscan.presenter.ScanResultListener
import app.scanresult.ResultFormatter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.WrapContentLinearLayoutManager
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

class CreateFragment(var scanSettings: ScanResultListener? = null) : BaseHistoryFragment() {
    companion object {
        const val EMPTY_COUNT = 0
    }

    init {
        // A new created-codes tab (e.g. of a restarted main screen) sets up its own list
        isInitialized = false
    }

    /**
     * Both hooks reuse the loaders below: a reload always takes the background path, and a
     * language filter runs filterOutData with the given type.
     */
    override fun reloadData() = getDataFromDbAsync()

    override fun filterByLanguage(type: String) = filterOutData(type)

    var noItemsText: TextView? = null
    /**
     * This is the list object the adapter is built with in onCreateView, so the loaders refill it
     * in place instead of assigning a new list.
     */
    var allItems = ArrayList<HistoryModel>()
    private val logTag2 = "CreateFragment"

    var adapter2: HistoryAdapter? = null
    var loadingLayout: LinearLayout? = null

    var moveToCreateCard: CardView? = null
    private lateinit var scannedResultManager: ResultFormatter
    var loadingProgress: ProgressBar? = null
    var isPaused = false

    private var isResumed = false

    var recyclerView: RecyclerView? = null
    /**
     * Holds the rows that match the current search text; these are shown instead of allItems while
     * search is active.
     */
    var filteredItems = ArrayList<HistoryModel>()
    var pendingItems = ArrayList<HistoryModel>()

    init {
        Handler()
    }

    fun filterOutData(type: String) {
        viewModel?.let { viewModel ->
            val filteredData =
                runBlocking(Dispatchers.IO) {
                    app.data.repository.GetFilterGenData(viewModel.repository, type)()
                }

            val savedSearchText = PrefsStore.getInstance(appContext).getString("search_text")
            val groupedItems = addDateHeaders(filteredData!!)

            // Search mode applies only when search is enabled and the saved text is non-empty;
            // then only filteredItems is rebuilt and allItems keeps its previous contents.
            if (AppState.isSearchEnabled && savedSearchText != "") {
                filteredItems.clear()
                groupedItems.forEach {
                    // Matching is a case-insensitive substring test on scannedCode. A header row
                    // carries the code of the first entry of its day, so it is kept or dropped by
                    // that entry's code.
                    if (it.scannedCode?.lowercase()?.contains(savedSearchText?.lowercase()!!) == true) {
                        filteredItems.add(HistoryModel(null, it, it.sqlDate!!))
                    }
                }
            } else {
                allItems.clear()
                groupedItems.forEach {
                    allItems.add(HistoryModel(null, it, it.sqlDate!!))
                }
            }

            // Update UI on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                // One condition chooses the list, the empty text and the create card, so the card
                // is visible exactly when the displayed list is empty.
                val itemsToShow = if (AppState.isSearchEnabled && savedSearchText != "") filteredItems else allItems
                adapter2?.updateItems(itemsToShow)

                noItemsText?.text = getString(R.string.no_history_found)
                noItemsText?.visibility = if (itemsToShow.isEmpty()) View.VISIBLE else View.GONE

                moveToCreateCard?.visibility = if (AppState.isSearchEnabled && savedSearchText != "") {
                    if (filteredItems.isNotEmpty()) View.GONE else View.VISIBLE
                } else {
                    if (allItems.isEmpty()) View.VISIBLE else View.GONE
                }

                // Hides the loading panel that first setup in onCreateView made visible.
                loadingLayout?.visibility = View.GONE
            }
        }


    }

    /**
     * In this synchronous variant the view model query and the allItems rebuild run on the calling
     * thread; only the view updates are posted to the main thread.
     */
    fun getDataFromDb() {
        viewModel?.let { viewModel ->
            val genData = viewModel.getAllGenerateData()
            // Group items by date and add headers
            val groupedItems = addDateHeaders(genData!!)
            // Add items to list
            allItems.clear()
            if (groupedItems.isNotEmpty()) {
                groupedItems.forEach {
                    allItems.add(HistoryModel(null, it, it.sqlDate!!))
                }
            }
            // Switch to main thread to update UI
            CoroutineScope(Dispatchers.Main).launch {
                loadingLayout?.visibility = View.GONE
                adapter2?.updateItems(allItems)
                noItemsText?.text = getString(R.string.no_history_found)
                noItemsText?.visibility = if (allItems.isEmpty()) View.VISIBLE else View.GONE
                moveToCreateCard?.visibility = if (allItems.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * reloadData and onResume use this loader: it queries and groups rows on Dispatchers.IO, then
     * publishes them on the main thread.
     */
    fun getDataFromDbAsync() {
        // Use a simple background approach
        CoroutineScope(Dispatchers.IO).launch {
            // Do all the heavy lifting in background
            viewModel?.let { viewModel ->
                val genData = viewModel.getAllGenerateData()
                val groupedItems = addDateHeaders(genData!!)

                // Rows are collected in a local list so that allItems, which the adapter reads,
                // changes only on the main thread.
                val loadedItems = ArrayList<HistoryModel>()
                if (groupedItems.isNotEmpty()) {
                    groupedItems.forEach {
                        loadedItems.add(HistoryModel(null, it, it.sqlDate!!))
                    }
                }


                // Update UI on main thread
                withContext(Dispatchers.Main) {
                    // Skips the update if the fragment was detached during the query, because
                    // getString throws on a fragment that is not attached.
                    if (!isAdded) return@withContext
                    allItems.clear()
                    allItems.addAll(loadedItems)
                    loadingLayout?.visibility = View.GONE
                    adapter2?.updateItems(allItems)
                    noItemsText?.text = getString(R.string.no_history_found)
                    noItemsText?.visibility = if (allItems.isEmpty()) View.VISIBLE else View.GONE
                    moveToCreateCard?.visibility = if (allItems.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Walks the entries in order and puts a header copy before each run sharing a calendar day;
     * for three entries from one day and one from the day before, the result is six rows: header,
     * three entries, header, entry.
     */
    fun addDateHeaders(genData: List<GenerateDataEntity?>): ArrayList<GenerateDataEntity> {
        val groupedItems = ArrayList<GenerateDataEntity>()
        var lastDate = ""
        for (item in genData!!) {
            // Null entries are dropped, and isHeader is reset so that a real entry is never drawn
            // as a header, whatever flag it arrived with.
            if (item == null) continue
            item.isHeader = false

            // A time containing a comma or colon is parsed by parseCorruptDateTime; any other time
            // must be epoch milliseconds as text, or toLong throws.
            val isCorruptDate = item.time?.contains(",") == true || item.time?.contains(":") == true

            val currentDate = if (!isCorruptDate) {
                // Day keys use a fixed English pattern, so grouping does not depend on the device
                // locale.
                SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(item.time!!.toLong())
            } else {
                SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(parseCorruptDateTime(item.time!!))
            }

            if (!TextUtils.equals(lastDate, currentDate)) {
                // Add header for date group
                val header = GenerateDataEntity(item.scannedId, item.scannedCode, item.scannedType, item.time, item.sqlDate, item.bookMark, item.note
                )
                // The header copies the first entry of its day and gets isHeader set. It also gets
                // the source, image and style fields the constructor does not take, so the adapter
                // can draw it from the same data.
                header.isHeader = true
                header.isFromScan = item.isFromScan
                header.generateImgPath = item.generateImgPath
                header.stylishQRModel =item.stylishQRModel
                groupedItems.add(header)
                lastDate = currentDate
            }
            // Add the actual item
            groupedItems.add(item)
        }
        return groupedItems
    }

    /**
     * Searches generated entries for the given text and shows the hits, using the no-result text
     * instead of the no-history text.
     */
    fun searchData(s: String) {
        filteredItems.clear()
        viewModel?.let { viewModel ->
            var selectedLangPref = PrefsStore.getInstance(appContext).getString("selected_lang")
            // The stored value ALL means no language filter and is passed to the loader as null.
            if (selectedLangPref == "ALL") {
                selectedLangPref = null
            }
            val genDataByRange =
                runBlocking(Dispatchers.IO) {
                    // The text is wrapped in % on both sides as a contains-style pattern; like
                    // filterOutData, the call blocks its caller until rows return.
                    app.data.repository.GenSearchLoader(viewModel.repository, selectedLangPref, "%$s%")()
                }
            val groupedItems = addDateHeaders(genDataByRange!!)
            groupedItems.forEach {
                filteredItems.add(HistoryModel(null, it, it.sqlDate!!))
            }

        }
        // Views are updated directly here, so callers must be on the main thread; with a null
        // viewModel the list is shown empty.
        adapter2?.updateItems(filteredItems)

        noItemsText?.text = getString(R.string.no_result_found)
        noItemsText?.visibility = if (filteredItems.isEmpty()) View.VISIBLE else View.GONE

        if (filteredItems.isNotEmpty())
            moveToCreateCard?.visibility = View.GONE
        else
            moveToCreateCard?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e(logTag2, "onCreateView")
        val bundle = Bundle()
        val root = inflater.inflate(R.layout.fragment_create, container, false)

        recyclerView = root.findViewById(R.id.scanRecView)
        loadingLayout = root.findViewById<LinearLayout>(R.id.layout_create_loading)
        loadingProgress = root.findViewById<ProgressBar>(R.id.generateDataLoadingProgress)

        prefs = PrefsStore.getInstance(appContext)
        noItemsText = root.findViewById(R.id.noItemsTxt)
        moveToCreateCard = root.findViewById(R.id.move_to_create_btn)
        scannedResultManager = ResultFormatter(activity)
        // The saved color scheme tints the create card and the loading spinner; onResume applies
        // it again.
        val selectedColorScheme = PrefsStore.getInstance(appContext).getInt("selected_color_scheme")
        moveToCreateCard?.setCardBackgroundColor(selectedColorScheme)
        loadingProgress?.indeterminateDrawable?.setColorFilter(selectedColorScheme, PorterDuff.Mode.SRC_IN)

        storageListener = BooleanCallback(this)
        // isInitialized is shared state, so the adapter, layout manager and observer are set up
        // once for each view (a new fragment and onDestroyView clear it); the flag is set first.
        if (!isInitialized) {
            isInitialized = true
            isLoadingData = false
            // The loading panel stays up until a loader hides it, and the create card stays hidden
            // until the data is known.
            loadingLayout?.visibility = View.VISIBLE
            moveToCreateCard?.visibility = View.GONE


            appContext?.let { appContext ->
                adapter2 = HistoryAdapter("Create", appContext, allItems, HistoryItemListener(this), scannedResultManager)
                recyclerView?.layoutManager = WrapContentLinearLayoutManager(appContext)
                recyclerView?.adapter = adapter2
                recyclerView?.addOnScrollListener(ScrollStateListener2(this))
                viewModel?.run {
                    activity?.let { activity ->
                        val genDataFlow =
                            runBlocking(Dispatchers.IO) {
                                // The repository call runs blocking on IO only to obtain the
                                // LiveData; later updates reach HistoryListUpdater2 through
                                // LiveDataObserver.
                                app.data.repository.FetchGenDataAsync(repository)()
                            }
                        // Observed with the fragment view as lifecycle owner, so updates keep arriving
                        // for as long as this view lives.
                        genDataFlow.observe(viewLifecycleOwner, LiveDataObserver(HistoryListUpdater2(this@CreateFragment)))
                    }
                }
            }
        }

        // The click listener is attached on every view creation, outside the one-time setup block.
        moveToCreateCard?.setOnClickListener(ActionClickListener4(this, 5))
        return root
    }

    override fun onPause() {
        super.onPause()
        Log.e(logTag2, "onGallerySelect onPause GalleryImageScan Screen: ${System.currentTimeMillis()}")
    }


    override fun onResume() {
        super.onResume()
        Log.e(logTag2, "onResumeView")
        activity?.run {
            AnalyticsLogger.logEvent(this, "show_create_fragment", isVersionUnchangedAndEnabled())
        }

        // Applying the colors on each resume shows a scheme changed on another screen when the
        // user returns.
        val selectedColorScheme = PrefsStore.getInstance(appContext).getInt("selected_color_scheme")
        moveToCreateCard?.setCardBackgroundColor(selectedColorScheme)
        loadingProgress?.indeterminateDrawable?.setColorFilter(selectedColorScheme, PorterDuff.Mode.SRC_IN)

        isResumed = true  // Only reload if data wasn't already loaded
        // AppState.isDataLoaded is shared state; when it is false, the list is loaded again in the
        // background.
        if (!AppState.isDataLoaded) {
            getDataFromDbAsync()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this reset, the next onCreateView would skip setup and leave the new
        // RecyclerView with no adapter or observer.
        isInitialized = false
    }
}
