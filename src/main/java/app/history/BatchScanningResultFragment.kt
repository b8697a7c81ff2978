package app.history

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.HistoryViewModel
import app.dialogs.AppState
import app.dialogs.DeleteDialog
import app.dialogs.LabelHolder
import app.dialogs.PrefsStore
import app.dialogs.batchBackCallback
import app.dialogs.batchNavCallback
import app.dialogs.batchCallback
import app.dialogs.onHistorySelected
import app.dialogs.onScanSaved
import app.dialogs.scanList
import app.listeners.ActionClickListener2
import app.listeners.ActionClickListener3
import app.listeners.ActionClickListener4
import app.listeners.ClickDispatcher
import app.listeners.MenuClickListener
import app.listeners.ViewClickDispatcher
import app.model.HistoryModel
import app.scanresult.ResultFormatter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.WrapContentLinearLayoutManager
import com.github.doyaaaaaken.kotlincsv.dsl.csvWriter
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileWriter
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The batch scan results shown by MainActivityKt.moveToBatchResult: the codes of the batch
 * (the shared scanList) with their count, search, selection, delete, remove all, share and save
 * (TXT or CSV). A tapped row opens in the main screen's result fragment, and back from there
 * returns here. Back from here tears the screen down and clears scanList.
 */
class BatchScanningResultFragment : Fragment() {
    var mContext: Context? = null
    var fragmentContext by this::mContext
    var appContext by this::mContext
    var hostContext by this::mContext
    var mainActivity: MainActivityKt? = null

    // Rows of the batch (from scanList), the rows shown (narrowed by a search), and the picked rows
    var allItems = ArrayList<HistoryModel>()
    var historyModelList by this::allItems
    var resultItems by this::allItems
    var scannedList by this::allItems
    var filteredItems = ArrayList<HistoryModel>()
    var searchModelList by this::filteredItems
    var selectedItems = ArrayList<HistoryModel>()

    var adapter: HistoryAdapter? = null
    var historyAdapter by this::adapter

    // More popup (Android O+), its pre-O dialog form, the search popup and the confirm dialogs
    var optionsPopup: PopupWindow? = null
    var searchPopup: PopupWindow? = null
    var dialog: Dialog? = null
    var optionsDialog: Dialog? = null
    var alertDialog by this::optionsDialog
    var isSelectionMode = false

    // Export: text or CSV, and the file last written
    var isTextExport = false
    var savedFile: File? = null

    var prefs: PrefsStore? = null
    var settings: ResultFormatter? = null
    var database: ScanDatabase? = null
    var resultsHolder: HistoryViewModel? = null

    var noItemsText: TextView? = null
    var totalItemsText: TextView? = null
    var titleTxt: TextView? = null
    var backBtn: ImageView? = null
    var selectUnSelectBtn: ImageView? = null
    var searchBtn: ImageView? = null
    var deleteBtn: ImageView? = null
    var optionsBtn: ImageView? = null
    var searchLayout: ConstraintLayout? = null
    var searchTxt: EditText? = null
    var cancelSearchBtn: ImageView? = null
    var backSearchBtn: ImageView? = null
    var recyclerView: RecyclerView? = null

    companion object {
        // Selection bar: the count of picked rows replaces the results count
        fun updateSelectionUi(fragment: BatchScanningResultFragment, size: Int) {
            AppState.isBatchSelectionMode = true
            fragment.selectUnSelectBtn?.visibility = View.VISIBLE
            fragment.totalItemsText?.text = "$size ${fragment.getString(R.string.selected)}"
        }

        fun exportHistory(fragment: BatchScanningResultFragment, list: ArrayList<HistoryModel>, share: Boolean): Boolean =
            fragment.exportHistory(list, share)

        fun shareFile(fragment: BatchScanningResultFragment, context: Context, file: File) =
            fragment.shareFile(context, file)
    }

    // Coroutine blocks of the more popup: save to Downloads, or share
    class SaveOptionsCoroutine(private val fragment: BatchScanningResultFragment) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = BatchSaveCoroutine(fragment).invoke(scope)
    }

    class ShareOptionsCoroutine(private val fragment: BatchScanningResultFragment) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = BatchScanningClearJob(fragment).run()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is Activity) {
            mainActivity = context as MainActivityKt
        }
        prefs = PrefsStore.getInstance(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs at once on the main thread, so the formatter and view model exist for the view
        lifecycleScope.launch(block = BatchInitializer(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_batch_scanning_result, container, false)
        recyclerView = v.findViewById(R.id.items_recycler_view)
        noItemsText = v.findViewById(R.id.noItemsTxt)
        totalItemsText = v.findViewById(R.id.counter_text)
        titleTxt = v.findViewById(R.id.titleTxt)
        backBtn = v.findViewById(R.id.back_btn)
        selectUnSelectBtn = v.findViewById(R.id.selectUnSelectBtn)
        searchBtn = v.findViewById(R.id.searchBtn)
        deleteBtn = v.findViewById(R.id.deleteBtn)
        optionsBtn = v.findViewById(R.id.optionsBtn)
        searchLayout = v.findViewById(R.id.searchLayout)
        searchTxt = v.findViewById(R.id.searchTxt)
        cancelSearchBtn = v.findViewById(R.id.cancelSearch)
        backSearchBtn = v.findViewById(R.id.backSearch)

        adapter = HistoryAdapter("Batch", requireContext(), allItems, BatchResultItemCallback(this, requireContext()),
            settings ?: ResultFormatter(mainActivity))
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(ScrollPositionListener(this))
        reloadItems()
        exitSearchMode()

        backBtn?.setOnClickListener(ViewClickDispatcher(this, 3))
        searchBtn?.setOnClickListener(ActionClickListener4(this, 4))
        backSearchBtn?.setOnClickListener { SearchResetAction(this).invoke() }
        cancelSearchBtn?.setOnClickListener { searchTxt?.text?.clear() }
        searchTxt?.addTextChangedListener(SearchTextWatcher(this))
        selectUnSelectBtn?.setOnClickListener(ActionClickListener3(this, 3))
        optionsBtn?.setOnClickListener(ActionClickListener(this, optionsBtn!!, 0))
        // With rows picked the delete removes those, otherwise it offers to remove the whole batch
        deleteBtn?.setOnClickListener {
            if (selectedItems.isNotEmpty()) {
                val dialog = DeleteDialog(requireContext(), BatchActionHandler(this))
                optionsDialog = dialog
                dialog.show()
            } else {
                ClickDispatcher(this, 3).onClick(it)
            }
        }

        // Calls from the main screen and from the result screen opened from a row
        batchBackCallback = ClearHistoryLambda(this)
        batchNavCallback = SearchResetAction(this)
        onScanSaved = BatchScanUpdateAction(this)
        batchCallback = HistoryItemUpdater(this)
        onHistorySelected = { entry: HistoryModel?, position: Int -> CoroutineScope(Dispatchers.IO).launch { batchRemove(entry, this@BatchScanningResultFragment, position) } }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        optionsPopup?.dismiss()
        searchPopup?.dismiss()
        dialog?.dismiss()
        optionsDialog?.dismiss()
    }

    // Rebuilds the rows from the shared scanList and shows them with the results count. The shown
    // rows (filteredItems) are all of them until a search narrows them.
    fun reloadItems() {
        AppState.isSearchMode = false
        allItems.clear()
        for (entity in scanList) {
            allItems.add(HistoryModel(entity, null, entity.sqlDate))
        }
        filteredItems.clear()
        filteredItems.addAll(allItems)
        adapter?.updateItems(allItems)
        noItemsText?.text = getString(R.string.no_result_found)
        noItemsText?.visibility = if (allItems.isEmpty()) View.VISIBLE else View.GONE
        totalItemsText?.text = "${scanList.size} ${getString(R.string.msg_sbc_results)}"
    }

    // Shows the rows whose code contains the query, ignoring case
    fun filterItems(query: String) {
        AppState.isSearchMode = true
        filteredItems.clear()
        for (item in allItems) {
            if (item.scanData?.scannedCode?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault())) == true) {
                filteredItems.add(item)
            }
        }
        adapter?.updateItems(filteredItems)
        noItemsText?.text = getString(R.string.no_result_found)
        noItemsText?.visibility = if (filteredItems.isEmpty()) View.VISIBLE else View.GONE
    }

    // Back to the plain bar: no search field, no selection count
    fun exitSearchMode() {
        AppState.isSearchMode = false
        AppState.isBatchSelectionMode = false
        searchLayout?.visibility = View.GONE
        searchBtn?.visibility = View.VISIBLE
        titleTxt?.visibility = View.VISIBLE
        selectUnSelectBtn?.visibility = View.GONE
        totalItemsText?.text = "${scanList.size} ${getString(R.string.msg_sbc_results)}"
        searchTxt?.let { hideKeyboard(it) }
    }

    fun refreshSelectionViews() = exitSearchMode()

    fun hideKeyboard(view: View?) {
        val manager = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    // The form SearchResetAction calls (another JVM name than the property's getter)
    @JvmName("backSearchButton")
    fun getBackSearchBtn(): View? = backSearchBtn

    // The more popup: share or save the batch as TXT (isTextExport, set by the more button) or CSV
    fun createOptionsMenu(): PopupWindow {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_batch_options, null)
        val share = MenuClickListener(this, 2)
        val save = ActionClickListener2(this, 1)
        view.findViewById<TextView>(R.id.batchShareTxtOption)?.setOnClickListener(share)
        view.findViewById<TextView>(R.id.batchSaveTxtOption)?.setOnClickListener(save)
        view.findViewById<TextView>(R.id.batchShareCsvOption)?.setOnClickListener { isTextExport = false; share.onClick(it) }
        view.findViewById<TextView>(R.id.batchSaveCsvOption)?.setOnClickListener { isTextExport = false; save.onClick(it) }
        return PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    }

    /**
     * Hands the row to the main screen's result fragment through the prefs it reads, as the
     * history rows do for the result activity (prefs take no null: missing values go as "");
     * back from there comes here again.
     */
    fun openScanResult(model: HistoryModel, position: Int) {
        val entity = model.scanData ?: return
        PrefsStore.getInstance(mContext).apply {
            putBoolean2("IS_FROM_BATCH_SCANNING", true)
            putBoolean2("is_save_button_enable", false)
            putString2("filterTypeFragment", "BatchScanning")
            putInt2("bookmark", entity.bookMark)
            val labelHolder = Gson().fromJson(entity.result, LabelHolder::class.java)
            putString2("barcode_type", labelHolder?.label ?: "")
            // The row's type and format codes, from the history rows' tables (else the last scan's stay)
            val typeTables = HistoryBaseFragment()
            putInt2("bc_value", typeTables.getValueType(entity.scannedType ?: ""))
            putInt2("bc_format", typeTables.getTypeCode(entity.scannedType ?: ""))
            putInt2("barcode_id", entity.scannedId)
            putString2("bc_raw", entity.scannedCode)
            putString2("bc_img", entity.scannedImg ?: "")
            putString2("note_value", entity.note ?: "")
            putInt2("LIST_ITEM", position)
            putString2("bc_value_type", entity.scannedType ?: "")
            putString2("qr_date_time", entity.time ?: "")
            putBoolean2("is_from_scan", entity.isFromScan)
        }
        adapter?.selectedPosition = position
        // Back from the result goes through MainActivityKt.handleScanResultBackPress to here
        AppState.currentScreen = 5
        mainActivity?.let { MainActivityKt.showResultFragment(it) }
    }

    /**
     * Writes the rows (only the picked ones in selection mode) to History_<millis>.txt or .csv:
     * to filesDir for sharing, else to Downloads/QR Scanner. Sharing starts once the file is
     * written. Returns false on any failure.
     */
    fun exportHistory(list: ArrayList<HistoryModel>, share: Boolean): Boolean {
        val timeToAppend = Calendar.getInstance().timeInMillis
        val fileName = if (isTextExport) "History_$timeToAppend.txt" else "History_$timeToAppend.csv"
        val fileRef = Ref.ObjectRef<File>()
        try {
            if (share) {
                fileRef.element = File(mContext?.filesDir?.absoluteFile, fileName)
            } else {
                val directory = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/QR Scanner"
                )
                if (!directory.exists()) directory.mkdirs()
                fileRef.element = File(directory.absoluteFile, fileName)
                fileRef.element.createNewFile()
            }
            savedFile = fileRef.element
            if (isTextExport) {
                val fileWriter = FileWriter(fileRef.element)
                for (historyModel in list) {
                    val scanData = historyModel.scanData ?: continue
                    if (AppState.isBatchSelectionMode && !scanData.isSelected) continue
                    fileWriter.append("${scanData.scannedCode}\n")
                }
                fileWriter.flush()
                fileWriter.close()
                if (share) CoroutineScope(Dispatchers.Main).launch { BatchCreateFileAction(this@BatchScanningResultFragment, fileRef).invokeSuspend() }
            } else {
                csvWriter().open(fileRef.element, false, CsvExportWriter(list, share, this, fileRef))
            }
        } catch (e: Exception) {
            println(e.message)
            return false
        }
        if (!share) CoroutineScope(Dispatchers.Main).launch { ScanFileContinuation(this@BatchScanningResultFragment, fileRef).invokeSuspend() }
        return true
    }

    fun shareFile(context: Context, file: File) {
        app.dialogs.shareFile(context, file, isTextExport)
    }
}
