/*
 * Shows the bookmarked scan records as a list grouped by day, with a header entry placed before
 * the first record of each calendar day. Records come from the view model through the async
 * reload, the synchronous load, type filtering, text search, or a LiveData observer registered in
 * onCreateView. Each path sorts and groups the records with addDateHeaders, wraps them in
 * HistoryModel and hands favouriteItems or searchItems to the HistoryAdapter. The shared
 * favouriteListInitialized flag lets the adapter and observer be set up once per view;
 * construction and onDestroyView clear it.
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
import androidx.recyclerview.widget.RecyclerView
import app.model.HistoryModel
import app.qrscan.presenter.ScanResultListener
import app.scanresult.ResultFormatter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.WrapContentLinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.favouriteListInitialized
import app.dialogs.favouriteReloadRequested
import app.dialogs.parseCorruptDateTime
import app.dialogs.resultListener
import java.text.SimpleDateFormat
import java.util.Locale

class FavouriteFragment(val dataSource: ScanResultListener? =null) : BaseHistoryFragment() {
    init {
        // A new favourites tab (e.g. of a restarted main screen) sets up its own list
        favouriteListInitialized = false
    }

    private var recyclerView: RecyclerView? = null
    /**
     * Created only in onCreateView while the shared flag is clear; until then every update call on
     * it does nothing.
     */
    var adapter3: HistoryAdapter? = null
    var noItemsText: TextView? = null
    var loadingLayout: LinearLayout? = null
    var loadingProgress: ProgressBar? = null
    var isLoaded = false
    /**
     * Holds at most the cancel-search view, under its own id.
     */
    private val viewCache3 = mutableMapOf<Int, View>()
    /**
     * Backs the adapter in normal mode; searchItems backs it while a search with text is active.
     */
    val favouriteItems = ArrayList<HistoryModel>()
    val searchItems = ArrayList<HistoryModel>()
    val allItems = ArrayList<HistoryModel>()
    private var resumed = false
    private lateinit var scannedResultManager: ResultFormatter
    private val tag: String = "FavouriteFragment"

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Reloads through the IO path, not on the caller's thread.
     */
    override fun reloadData() = getDataFromDbAsync()

    /**
     * The selected language is passed on as the type filter.
     */
    override fun filterByLanguage(type: String) = filterByType(type)

    /**
     * Reads favourites matching every code for the given type, on the calling thread. Search mode
     * applies only when AppState.isSearching is set and the stored search text is not empty; then
     * a case-insensitive substring match on scannedCode is applied.
     */
    fun filterByType(type: String) {
        viewModel?.let { vm ->
            val list = vm.repository.getSearchFavData("%", type)
            val search_str = PrefsStore.getInstance(appContext).getString("search_text")
            // A null list from the repository throws NullPointerException here.
            val result: ArrayList<ScanDataEntity?> = addDateHeaders(list!!)
            if (AppState.isSearching&&search_str!="") {
                searchItems.clear()
                for(i in result.indices){
                    if (result[i]?.scannedCode?.toLowerCase()?.contains(search_str.toLowerCase()) == true){
                        // Each entry, header copies included, must have a non-null sqlDate or this
                        // throws.
                        val hisModel = HistoryModel(result[i],time=result[i]?.sqlDate!!)
                        searchItems.add(hisModel)
                    }
                }
            } else {
                favouriteItems.clear()
                for (i in result.indices) {
                    val hisModel = HistoryModel(result[i],time=result[i]?.sqlDate!!)
                    favouriteItems.add(hisModel)
                }
            }
                // The lists are filled on the calling thread; only the adapter and view changes
                // are posted to Main.
                CoroutineScope(Dispatchers.Main).launch {
                    if (AppState.isSearching&&search_str!="") {
                        adapter3?.updateItems(searchItems)
                        noItemsText?.text = getString(R.string.no_history_found)
                        noItemsText?.visibility = if (searchItems.isNotEmpty()) View.GONE else View.VISIBLE
                    } else {
                        adapter3?.updateItems(favouriteItems)
                        noItemsText?.text = getString(R.string.no_history_found)
                        noItemsText?.visibility = if (favouriteItems.isNotEmpty()) View.GONE else View.VISIBLE
                    }
                    loadingLayout?.visibility = View.GONE
                    loadingProgress?.visibility = View.GONE
                }
        }
    }
    /**
     * Same result as getDataFromDbAsync, but the read runs on the calling thread and
     * favouriteItems is changed before the Main block hands it to the adapter.
     */
    fun getDataFromDb() {
        viewModel?.let { vm ->
            val list = vm.getBookmarkedHistory()
            val result: ArrayList<ScanDataEntity?> = addDateHeaders(list!!)
            favouriteItems.clear()
            for (i in result.indices){
                val hisModel = HistoryModel(result[i],time=result[i]?.sqlDate!!)
                favouriteItems.add(hisModel)
            }
            CoroutineScope(Dispatchers.Main).launch {
                adapter3?.updateItems(favouriteItems)
                noItemsText?.text = getString(R.string.no_history_found)
                noItemsText?.visibility = if (favouriteItems.isEmpty()) View.VISIBLE else View.GONE
                loadingProgress?.visibility = View.GONE
            }
        }
    }
    fun getDataFromDbAsync() {
        // The read and list building run on IO; favouriteItems is refilled on Main, and the adapter
        // takes its own copy of it in updateItems, on Main.
        CoroutineScope(Dispatchers.IO).launch() {
            // With no view model nothing is loaded and the progress bar stays visible.
            viewModel?.let { vm ->
            val list = vm.getBookmarkedHistory()
            val result: ArrayList<ScanDataEntity?> = addDateHeaders(list!!)
            val items = ArrayList<HistoryModel>()
                for (i in result.indices){
                    val hisModel = HistoryModel(result[i],time=result[i]?.sqlDate!!)
                    items.add(hisModel)
                }
                withContext(Dispatchers.Main) {
                    favouriteItems.clear()
                    favouriteItems.addAll(items)
                    adapter3?.updateItems(favouriteItems)
                    noItemsText?.text = appContext?.getString(R.string.no_history_found)
                    noItemsText?.visibility = if (favouriteItems.isEmpty()) View.VISIBLE else View.GONE
                    loadingProgress?.visibility = View.GONE
                }
            }
        }
    }
    /**
     * Sorts newest first, then inserts a header copy of the first record of each day. For example,
     * records from Mar 03 10:00, Mar 03 09:00 and Mar 02 give header(Mar 03), record, record,
     * header(Mar 02), record. Null entries are dropped.
     */
    fun addDateHeaders(list: List<ScanDataEntity?>): ArrayList<ScanDataEntity?> {
        val result = ArrayList<ScanDataEntity?>()
        var prevDate = ""
        var currentDate = ""
        // Newest first, comparing the times as instants; items with a null or unreadable time,
        // and null items, sort last.
        val sortedList = list.sortedWith(TimeComparator()).toCollection(ArrayList())
        for (item in sortedList) {
            if (item == null) continue
            // Cleared so that only the copies made below are marked as headers.
            item.isHeader = false
            // Text with a comma or colon is a formatted date; anything else is read as epoch
            // milliseconds, so non-numeric or null text without those characters throws
            // NumberFormatException.
            if (item.time?.contains(",") == true || item.time?.contains(":") == true) {
                val date = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(parseCorruptDateTime(item.time!!))
                currentDate = date
            } else {
                val date = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(java.lang.Long.parseLong(item.time))
                currentDate = date
            }
            // prevDate starts empty, so the first record always gets a header.
            if (!TextUtils.equals(prevDate, currentDate)) {
                // The header carries all the fields of the record it precedes, so it reuses that
                // record's id and code.
                val dataDate = ScanDataEntity(
                    item.scannedId,
                    item.scannedCode,
                    item.scannedType,
                    item.scannedImg,
                    item.time,
                    item.result,
                    item.date,
                    item.sqlDate,
                    item.bookMark,
                    item.note
                )
                dataDate.isHeader = true
                dataDate.isFromScan = item.isFromScan
                dataDate.stylishQRModel = item.stylishQRModel
                result.add(dataDate)
                prevDate = currentDate
            }
            result.add(item)
        }
        return result
    }
    /**
     * Runs the query and touches the adapter and views on the calling thread, so it must be called
     * on Main.
     */
    fun searchData(srh: String) {
        searchItems.clear()
        viewModel?.let { vm ->
            val language = PrefsStore.getInstance(appContext).getString("selected_lang").let {
                if (it != "ALL") {
                    it
                } else{
                    null
                }
            }

            // The text is wrapped in % on both sides so the query matches it anywhere in the code.
            val list = vm.repository.getSearchFavData("%$srh%", language)
            val result: ArrayList<ScanDataEntity?> = addDateHeaders(list)

            for (item in result) {
                // A null entry or a null sqlDate throws here.
                val hisModel = HistoryModel(item,time=item?.sqlDate!!)
                searchItems.add(hisModel)
            }
        }
        adapter3?.updateItems(searchItems)
        noItemsText?.text = getString(R.string.no_result_found)
        noItemsText?.visibility = if (searchItems.isNotEmpty()) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e(tag, "onCreateView")
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_favourite, container, false)
        recyclerView = view.findViewById(R.id.scanRecView)
        loadingLayout = view.findViewById(R.id.layout_fav_loading)
        loadingProgress = view.findViewById(R.id.favouriteDataLoadingProgress)
        prefs = PrefsStore.getInstance(appContext)
        noItemsText = view.findViewById(R.id.noItemsTxtFav)
        scannedResultManager = ResultFormatter(activity)
        // Replaces the shared listener with one bound to this fragment each time a view is
        // created.
        resultListener = FlagChangedHandler(this)
        // Adapter, scroll listener and observer are set up once for each view (the flag is shared:
        // a new fragment and onDestroyView clear it).
        if (!favouriteListInitialized) {
            favouriteListInitialized = true
            favouriteReloadRequested = false
            loadingLayout?.visibility = View.VISIBLE
            appContext?.let {
                adapter3 = HistoryAdapter(
                    "Favourite",
                    it,
                    favouriteItems,
                    HistoryItemActions(this),
                    scannedResultManager
                )
                recyclerView?.layoutManager = WrapContentLinearLayoutManager(it)
                recyclerView?.adapter = adapter3
                recyclerView?.addOnScrollListener(HistoryScrollListener(this))
                // Without a view model or activity no observer is registered, and the list only
                // fills through the load methods.
                if (viewModel != null && activity != null) {
                    // Throws NullPointerException if the repository or its database is null.
                    val list = viewModel?.repository?.scanDatabase?.scanDao()!!.allFavDataAsync
                    // Observed with the view's lifecycle as owner, so the observer is removed
                    // when this view is destroyed.
                    list.observe(viewLifecycleOwner, HistoryDataLambda(this))
                }
            }
        }
        return view
    }

    /**
     * The stored colour scheme value is used directly as the tint colour of the spinner.
     */
    override fun onResume() {
        super.onResume()

        Log.e(tag, "onResumeView")
        // Set Color for loading
        val mPrefsScheme = PrefsStore.getInstance(appContext).getInt("selected_color_scheme")
        loadingProgress?.indeterminateDrawable?.setColorFilter(mPrefsScheme, PorterDuff.Mode.SRC_IN)
        resumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e(tag, "onViewCreated")
    }

    // Only the cancel-search view is looked up and cached, whatever id is passed.
    override fun getCachedView(id: Int): View? {
        var v = viewCache3.get(R.id.cancelSearch)
        if (v == null)
            v = view?.findViewById(R.id.cancelSearch)
        if (v != null)
            viewCache3.set(R.id.cancelSearch, v)

        return v
    }

    /**
     * Clearing the flag lets the next onCreateView build a new adapter and observer; cached views
     * belong to the destroyed hierarchy and are dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache3.clear()
        favouriteListInitialized = false
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Orders records newest first by their time as an instant, whatever text form it is stored in.
     */
    class TimeComparator() : Comparator<ScanDataEntity?> {
        override fun compare(s1: ScanDataEntity?, s2: ScanDataEntity?): Int {
            // Arguments are swapped to sort descending; compareValues ranks null below any value,
            // so reversed, null times go last. For example, "1700000000000" sorts ahead of
            // "1600000000000".
            return compareValues(timeMillis(s2), timeMillis(s1))
        }

        private fun timeMillis(e: ScanDataEntity?): Long? {
            val t = e?.time ?: return null
            // Numeric text is read as epoch milliseconds; text that is neither formatted nor
            // numeric gives null and sorts last.
            return if (t.contains(",") || t.contains(":")) parseCorruptDateTime(t) else t.toLongOrNull()
        }
    }
    init {
        val mHandlerTask = Handler()
    }

}
