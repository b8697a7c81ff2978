/*
 * Hosts the history screen: three child lists (allFragment as ScanFragment, csvFragment as
 * CreateFragment, textFragment as FavouriteFragment) in a ViewPager2 with tabs, under a toolbar
 * that switches between normal, search and selection states. onAttach stores the context and
 * activity, onCreate builds the database and ViewModel on an IO coroutine, and onCreateView binds
 * the toolbar, installs callbacks into globals in app.dialogs, attaches click listeners and posts
 * tab setup once. Companion functions write the listed codes to a TXT or CSV file, either in app
 * storage for sharing or in Downloads, and share it through a FileProvider chooser, with txtMode
 * and currentTab choosing the path. Flags in AppState are read and reset here, so other screens
 * must keep them consistent. Lookup tables at the end map code type names to icons and integers.
 */
package app.history

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.createqr.adapter.FilterAdapter
import app.data.repository.HistoryViewModel
import app.data.repository.RepositoryViewModelFactory
import app.data.repository.SearchRepository
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.DeleteDialog
import app.dialogs.afterViewPagerSelected
import app.dialogs.reloadOnAnyChange
import app.dialogs.reloadOnLanguageChange
import app.dialogs.resultCallback1998
import app.dialogs.setHistoryFromCategories
import app.dialogs.setListeners
import app.dialogs.updateStarterTabs
import app.dialogs.MoreOptionsDialog
import app.dialogs.PrefsStore
import app.listeners.ActionClickListener
import app.listeners.ClickActionHandler
import app.listeners.ClickDispatcher
import app.listeners.ClickDispatcher2
import app.listeners.MultiClickListener
import app.listeners.MultiClickListener2
import app.listeners.ViewClickHandler
import app.model.HistoryModel
import ads.isPremium
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.github.doyaaaaaken.kotlincsv.dsl.csvWriter
import java.io.File
import kotlin.jvm.internal.Ref
import java.io.FileWriter
import java.util.ArrayList
import java.util.Calendar

class HistoryBaseFragment : Fragment() {
    /**
     * The MoreOptionsDialog that dismissDialog closes; it is set to null after closing, so a
     * second dismiss does nothing.
     */
    var dialog: MoreOptionsDialog? = null
    var progressDialog: Dialog? = null
    var exitDialog: Dialog? = null
    lateinit var mSearchTxt: EditText
    var viewPager: ViewPager2? = null
    var tabLayout: TabLayout? = null
    var mContext: Context? = null
    var mActivity: MainActivityKt? = null
    lateinit var mCancelSearchBtn: ImageView
    var viewModel: HistoryViewModel? = null
    var qrScannerDir: File? = null
    var rootView: View? = null
    var adapter: FilterAdapter? = null
    /**
     * Chooses .txt or .csv in exportHistoryToFile and the MIME type in shareFile, so it must not
     * change between writing a file and sharing it.
     */
    var txtMode = false
    /**
     * Selects the export routine in onStoragePermissionGranted and showOptionsMenu, and whether
     * the options button shows; only 0 and 1 lead to an export.
     */
    var currentTab = 0
    /**
     * Set once the delayed tab setup has been posted; also gates the colour refresh in onResume.
     */
    var initialized = false
    var backSearchBtn: ImageView? = null

    companion object {
        const val DEFAULT_TAB_INDEX = 0

        /**
         * Returns false only when an exception is thrown while writing. share chooses filesDir,
         * which FileProvider can expose, over a "QR Scanner" folder in Downloads. isScanned
         * chooses whether each row's scanData or generateData is written.
         */
        fun exportHistoryToFile(
            baseFragment: HistoryBaseFragment,
            finalList: ArrayList<HistoryModel>,
            isScanned: Boolean,
            share: Boolean,
        ): Boolean {
            // The millisecond clock makes each name distinct, e.g. 12345 gives History_12345.csv
            // in CSV mode.
            val timeToAppend = Calendar.getInstance().timeInMillis
            val fileName =
                if (baseFragment.txtMode) "History_$timeToAppend.txt" else "History_$timeToAppend.csv"
            var outputFile: File? = null
            try {
                if (share) {
                    // If mContext is null the parent is null and the name is used as a relative
                    // path.
                    val directory = baseFragment.mContext?.filesDir
                    outputFile = File(directory?.absoluteFile, fileName)
                } else {
                    val currentPath =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .toString()
                    val directory = File("$currentPath/QR Scanner")
                    // mkdir creates only the last folder and its result is not checked; if the
                    // folder is missing, createNewFile throws and the method returns false.
                    if (!directory.exists()) directory.mkdir()
                    outputFile = File(directory.absoluteFile, fileName)
                    outputFile.createNewFile()
                }

                // TXT mode writes one scannedCode per line with no header row.
                if (baseFragment.txtMode) {
                    val fileWriter = FileWriter(outputFile)

                    for (historyModel in finalList) {
                        if (isScanned) {
                            // In selection mode a row is written only when it is selected; outside
                            // selection mode every row is written. Header rows are skipped either
                            // way, and because null is not equal to false, a row with no scanData
                            // is skipped too.
                            if (AppState.selectionMode && historyModel.scanData?.isSelected == true) {
                                if (historyModel.scanData?.isHeader == false) {
                                    fileWriter.append("${historyModel.scanData?.scannedCode}\n")
                                }
                            } else if (!AppState.selectionMode) {
                                if (historyModel.scanData?.isHeader == false) {
                                    fileWriter.append("${historyModel.scanData?.scannedCode}\n")
                                }
                            }

                        } else {

                            // Same rule as above, applied to generateData for created codes.
                            if (AppState.selectionMode && historyModel.generateData?.isSelected == true) {
                                if (historyModel.generateData?.isHeader == false) {
                                    fileWriter.append("${historyModel.generateData?.scannedCode}\n")
                                }
                            } else if (!AppState.selectionMode) {
                                if (historyModel.generateData?.isHeader == false) {
                                    fileWriter.append("${historyModel.generateData?.scannedCode}\n")
                                }
                            }

                        }
                    }

                    // The writer is closed before sharing so the shared file holds all the lines.
                    fileWriter.flush()
                    fileWriter.close()
                    // Only the TXT path shares from here; for CSV the share flag and file go to
                    // CsvExportWriter2 instead.
                    if (share) CoroutineScope(Dispatchers.Main).launch {
                        baseFragment.createFileCoroutine2(outputFile!!)
                    }
                } else {
                    // csvWriter() uses the default settings; open runs CsvExportWriter2 as the
                    // write block against outputFile, which is also passed to it wrapped in a Ref.
                    val fileConfig = csvWriter()

                    fileConfig.open(
                        outputFile,
                        write = CsvExportWriter2(
                        isScanned,
                        finalList,
                        share,
                        baseFragment, Ref.ObjectRef<File>().also { it.element = outputFile }
                    )
                    )
                }
            } catch (e: Exception) {
                // The error is only printed; the finally block below still runs before false is
                // returned.
                println(e.message)
                return false
            } finally {
                // The media scan is requested whether or not the write succeeded, also for share
                // files in app storage, and outputFile may still be null here.
                CoroutineScope(Dispatchers.Main).launch {
                    baseFragment.mediaScan(outputFile)
                }
            }
            return true
        }

        /**
         * Puts the toolbar into selection state: the selection controls show, search and filter
         * hide, and the counter shows size (3 selected rows give "3"). It does not set
         * AppState.selectionMode; showNormalView clears that flag and undoes these changes.
         */
        fun showSelectionMode(fragment: HistoryBaseFragment, size: Int) {
            fragment.mCancelBtn.visibility = View.VISIBLE
            fragment.mSelectTedCounterTxt.visibility = View.VISIBLE
            fragment.mDeleteBtn.visibility = View.VISIBLE
            fragment.mOptionsBtn.visibility = View.VISIBLE
            fragment.mSelect_UnSelect_Btn.visibility = View.VISIBLE

            // Hide other elements
            fragment.mSearchBtn.visibility = View.GONE
            fragment.mFilterBtn.visibility = View.GONE
            fragment.mTitleTxt.text = fragment.mContext?.getString(R.string.selected)
            fragment.mSelectTedCounterTxt.text = size.toString()
        }

        fun openCsvPicker(fragment: HistoryBaseFragment) {
            // The "isOutside" flag is stored before the chooser opens, while this screen is still
            // in front.
            PrefsStore.getInstance(fragment.mActivity).putBoolean2("isOutside", true)
            try {
                // Asks for any openable document of CSV type through a chooser. Exceptions are
                // caught and ignored, so on failure no picker appears.
                val csvIntent = Intent(Intent.ACTION_GET_CONTENT)
                csvIntent.addCategory(Intent.CATEGORY_OPENABLE)
                csvIntent.type = "text/comma-separated-values"

                fragment.mActivity?.run {
                    val intentChooser =
                        Intent.createChooser(csvIntent, "Select CSV File")

                    // The request goes through the activity, so the result arrives there with code
                    // 1998; onCreateView sets resultCallback1998 to ActivityResultHandler2 for
                    // this fragment.
                    startActivityForResult(intentChooser, 1998)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Closes the options dialog, then starts the save for the current tab on IO: saveCsvTxt
         * for tab 0, saveCsvTxtFile for tab 1, nothing for any other tab.
         */
        fun onStoragePermissionGranted(fragment: HistoryBaseFragment) {
            try {
                fragment.dismissDialog()
                when (fragment.currentTab) {
                    0 -> {
                        // This try only covers starting the coroutine; an exception thrown inside
                        // the launched save is not caught here.
                        CoroutineScope(Dispatchers.IO).launch {
                            fragment.saveCsvTxt()
                        }
                    }

                    1 -> {
                        CoroutineScope(Dispatchers.IO).launch {
                            saveCsvTxtFile(fragment)
                        }
                    }
                }

            } catch (e: Exception) {

                Log.e("TAG", "onGranted: $e${Unit}")
            }
        }

        /**
         * Despite its name this starts a share for the current tab on IO: ShareHistoryCoroutine
         * for tab 0, shareCsvCoroutine for tab 1, nothing otherwise.
         */
        fun showOptionsMenu(fragment: HistoryBaseFragment) {
            try {
                fragment.dismissDialog()
                when (fragment.currentTab) {
                    0 -> {
                        CoroutineScope(Dispatchers.IO).launch(
                            block = ShareHistoryCoroutine(fragment)
                        )
                    }

                    1 -> {
                        CoroutineScope(Dispatchers.IO).launch {
                            shareCsvCoroutine(fragment)
                        }
                    }
                }

            } catch (e: Exception) {

                Log.e("TAG", "optionsSubMenu: $e")
            }
        }

        /**
         * Sends mFile with ACTION_SEND through a chooser. The read-URI grant lets the receiving
         * app open the content URI without storage permission. The MIME type follows txtMode, so
         * the mode must match the file being shared.
         */
        fun shareFile(fragment: HistoryBaseFragment, context: Context, mFile: File) {
            try {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT, context.resources.getString(
                        R.string.app_name
                    )
                )

                // An app-specific extra; only apps that look for "share_our_app" will read it.
                shareIntent.putExtra("share_our_app", true)

                when (fragment.txtMode) {
                    true -> shareIntent.type = "text/plain"
                    false -> shareIntent.type = "text/csv"
                }


                // The authority must match the FileProvider declared for this package, and the
                // file must lie in a path that provider exposes. Otherwise getUriForFile throws,
                // the catch prints the error, and nothing is shared.
                val intentUri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".FileProvider",
                    File(mFile.path)
                )

                // The analytics event is logged before the chooser opens, so it counts attempts
                // and not completed shares.
                fragment.mActivity?.let { AnalyticsLogger.logEvent(it, "more_share_item" ,false) }

                shareIntent.putExtra(Intent.EXTRA_STREAM, intentUri)
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share File"
                    )
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Assigned in the IO coroutine started by onCreate; reading it before that coroutine runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var scanDatabase: ScanDatabase
    lateinit var mSelectTedCounterTxt: TextView
    lateinit var mCancelBtn: ImageView
    lateinit var mDeleteBtn: ImageView
    lateinit var mOptionsBtn: ImageView
    lateinit var mSelect_UnSelect_Btn: ImageView
    lateinit var mSearchLayout: ConstraintLayout
    lateinit var mFilterBtn: ImageView
    lateinit var mSearchBtn: ImageView
    lateinit var mTitleTxt: TextView
    /**
     * The child fragments stay null until tab setup assigns them; every call goes through ?., so a
     * missing tab is skipped silently.
     */
    var allFragment: ScanFragment? = null
    var csvFragment: CreateFragment? = null
    var textFragment: FavouriteFragment? = null
    var dialogHelper: DeleteDialog? = null
    var prefs: PrefsStore? = null
    /**
     * Read from "selected_color_scheme" in onCreateView and onResume; onResume uses it with !!, so
     * it must not be null there.
     */
    var colorScheme: Int? = 0
    val logTag =
        "HistoryBaseFragment"
    /**
     * Shared IO scope; the cancel button launches clearSelection in it.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    // The names the history classes use for the members above
    var appContext by this::mContext
    var mainActivity by this::mActivity
    var historyViewModel by this::viewModel
    var database by this::scanDatabase
    val mScope by this::scope
    var scanFragment by this::allFragment
    var generatedFragment by this::csvFragment
    var titleTxt by this::mTitleTxt
    var filterBtn by this::mFilterBtn
    var cancelBtn by this::mCancelBtn
    var searchLayout by this::mSearchLayout
    var searchBtn by this::mSearchBtn
    var selectedCounterTxt by this::mSelectTedCounterTxt
    var deleteBtn by this::mDeleteBtn
    var optionsBtn by this::mOptionsBtn
    var selectUnSelectBtn by this::mSelect_UnSelect_Btn
    var searchTxt by this::mSearchTxt
    var cancelSearchBtn by this::mCancelSearchBtn

    // A delete dialog is showing, and a list reload is due
    var pendingRefresh = false
    var pendingUpdate = false

    /**
     * Instance forms of the companion functions, each passing this fragment.
     */
    fun showSelectionMode(size: Int) = showSelectionMode(this, size)

    fun shareFile(context: Context, file: File) = shareFile(this, context, file)

    /**
     * Returns 0 for any type getTypeIcon does not list.
     */
    fun getDrawableForType(type: String?): Int = getTypeIcon(type)

    fun exportHistoryToFile(finalList: ArrayList<HistoryModel>, isScanned: Boolean, share: Boolean): Boolean =
        exportHistoryToFile(this, finalList, isScanned, share)


    /**
     * Requires mContext, so it only works after onAttach; the !! throws without it. The result is
     * the input manager's report of whether the keyboard was hidden.
     */
    fun hideKeyboard(view: View): Boolean {
        val manager = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        return manager!!.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Switches the toolbar back to normal on the main thread, then, back on IO, clears any active
     * search and reloads that tab's list. A cleared search reapplies the saved "selected_lang"
     * filter when the language filter is on; otherwise the list reloads in full.
     */
    fun showNormalView() {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                if (AppState.selectionMode) {
                    AppState.selectionMode = false
                }
                mTitleTxt.visibility = View.VISIBLE
                mCancelBtn.visibility = View.GONE
                mSearchLayout.visibility = View.GONE
                mSearchBtn.visibility = View.VISIBLE
                mFilterBtn.visibility = View.VISIBLE
                mSelectTedCounterTxt.visibility = View.GONE
                mDeleteBtn.visibility = View.GONE
                // The options button shows on tabs 0 and 1, which have exports, and hides on tab
                // 2; any other value leaves it unchanged.
                when (currentTab) {
                    0 -> mOptionsBtn.visibility = View.VISIBLE
                    1 -> mOptionsBtn.visibility = View.VISIBLE
                    2 -> mOptionsBtn.visibility = View.GONE
                }
                mSelect_UnSelect_Btn.visibility = View.GONE
                mSearchBtn.visibility = View.VISIBLE
                mFilterBtn.visibility = View.VISIBLE
                mTitleTxt.text = mContext?.getString(R.string.history)
                hideKeyboard(mTitleTxt)
            }

            // Clear the search of whichever tab had one and reload its list
            if (AppState.scanSearchActive) {
                AppState.scanSearchActive = false
                AppState.scanSearchApplied = false
                PrefsStore.getInstance(mContext).putString2("search_text", "")
                if (AppState.languageFilterActive) {
                    allFragment?.filterByLanguage(
                        PrefsStore.getInstance(mContext).getString("selected_lang")
                    )
                } else {
                    allFragment?.reloadData()
                }
            } else if (AppState.createSearchActive) {
                AppState.createSearchActive = false
                AppState.createSearchApplied = false
                PrefsStore.getInstance(mContext).putString2("search_text", "")
                if (AppState.languageFilterActive) {
                    csvFragment?.filterByLanguage(
                        PrefsStore.getInstance(mContext).getString("selected_lang")
                    )
                } else {
                    csvFragment?.reloadData()
                }
            } else if (AppState.favouriteSearchActive) {
                AppState.favouriteSearchActive = false
                PrefsStore.getInstance(mContext).putString2("search_text", "")
                if (AppState.languageFilterActive) {
                    textFragment?.filterByLanguage(
                        PrefsStore.getInstance(mContext).getString("selected_lang")
                    )
                } else {
                    textFragment?.reloadData()
                }
            }
            // Cleared unconditionally so no search flag outlives a return to the normal view.
            AppState.scanSearchActive = false
            AppState.createSearchActive = false
            AppState.favouriteSearchActive = false
            AppState.scanSearchApplied = false
            AppState.createSearchApplied = false
        }
    }

    /**
     * Dismisses only a dialog that is still showing, but drops the reference in both cases.
     */
    fun dismissDialog() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            dialog = null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is Activity) {
            // Any Activity host is cast to MainActivityKt; another activity type would throw
            // ClassCastException here.
            mActivity = context as MainActivityKt
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(logTag, "onCreate HistoryBaseFragment")
        // Runs off the main thread, so viewModel and scanDatabase may still be unset when
        // onCreateView runs. The ViewModel is scoped to the activity, so fragments that ask that
        // same owner get the same instance.
        CoroutineScope(Dispatchers.IO).launch {
            mActivity?.let { activity ->
                scanDatabase = ScanDatabase.getInstance(activity)
                val databaseManager = SearchRepository(scanDatabase)
                viewModel = ViewModelProvider(
                    activity,
                    RepositoryViewModelFactory(
                        databaseManager
                    )
                ).get(HistoryViewModel::class.java)
            }


            val currentPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString()

            // Only the path is kept; the folder is created later, in exportHistoryToFile.
            val dir = File("$currentPath/QR Scanner")
            qrScannerDir = dir

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e(logTag, "onCreateView")
        // Every view must be bound before the listeners below and before showNormalView, which
        // changes their visibility.
        val v = inflater.inflate(R.layout.fragment_history_base, container, false)
        rootView = v

        // Initialize UI components
        colorScheme = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")
        viewPager = v.findViewById(R.id.viewpager)
        mCancelBtn = v.findViewById(R.id.cancelSelection) as ImageView
        mCancelSearchBtn = v.findViewById(R.id.cancelSearch) as ImageView
        backSearchBtn = v.findViewById(R.id.backSearch) as ImageView?

        mSelectTedCounterTxt = v.findViewById(R.id.selectedTxt1) as TextView
        val appbar = v.findViewById(R.id.appbar) as AppBarLayout?
        mTitleTxt = v.findViewById(R.id.titleTxt) as TextView
        mSearchTxt = v.findViewById(R.id.searchTxt) as EditText
        mSelect_UnSelect_Btn = v.findViewById(R.id.selectUnSelectBtn) as ImageView
        mFilterBtn = v.findViewById(R.id.filterBtn) as ImageView
        mDeleteBtn = v.findViewById(R.id.deleteBtn) as ImageView
        mOptionsBtn = v.findViewById(R.id.optionsBtn) as ImageView
        mSearchBtn = v.findViewById(R.id.searchBtn) as ImageView
        mSearchLayout = v.findViewById(R.id.searchLayout) as ConstraintLayout

        tabLayout = v.findViewById(R.id.tabs)
        prefs = PrefsStore.getInstance(mContext)
        // Resets the language filter to "ALL" on every view creation, so a chosen language does
        // not survive a recreated view.
        prefs?.putString2("selected_lang","ALL")
        mFilterBtn.setImageDrawable(mContext?.getDrawable(R.drawable.ic_filter_01))
        mFilterBtn.setColorFilter(
            ContextCompat.getColor(mContext!!, R.color.text_foreground_color),
            PorterDuff.Mode.SRC_IN
        )


        // These globals each hold this fragment until the next onCreateView replaces them.
        // updateStarterTabs and afterViewPagerSelected get separate PagerItemSelectedAction
        // objects.
        reloadOnAnyChange = ReloadOnChangeLambda(this)


        setHistoryFromCategories = HistoryListUpdater(this)


        reloadOnLanguageChange = FilterResetAction(this)


        setListeners = VoidCallback(this)


        updateStarterTabs = PagerItemSelectedAction(this)

        resultCallback1998 = ActivityResultHandler2(this)

        afterViewPagerSelected = PagerItemSelectedAction(this)


        mCancelBtn.setOnClickListener {
            // Clearing the selection runs on the shared IO scope, not on the main thread.
            scope.launch { clearSelection(this@HistoryBaseFragment) }
        }

        // Each handler class receives this fragment and an integer that it reads itself.
        mSelect_UnSelect_Btn.setOnClickListener(ViewClickHandler(this, 2))

        // Handle delete button click
        mDeleteBtn.setOnClickListener(ClickDispatcher(this,4))

        // Handle options button click
        mOptionsBtn.setOnClickListener(MultiClickListener(this,3))

        // Handle filter button click
        mFilterBtn.setOnClickListener(ActionClickListener(this,3))

        // Handle search button click
        mSearchBtn.setOnClickListener(ClickActionHandler(this,4))

        mCancelSearchBtn.setOnClickListener(MultiClickListener2(this,4))

        backSearchBtn?.setOnClickListener(ClickDispatcher2(this,2))

        mSearchTxt.addTextChangedListener(SearchTextWatcher2(this))

        // Starts in the normal state; this also clears selectionMode and any search flags left
        // from before.
        showNormalView()

        // Run the delayed setup only once
        if (!initialized) {
            // The flag lives on the fragment instance. It is set before posting, so a recreated
            // view reinstalls listeners and callbacks but does not post HistoryTabsSetup again.
            initialized = true
            // Run the setup after a short delay
            Handler(Looper.getMainLooper()).postDelayed(HistoryTabsSetup(this), 100)
        }

        return rootView
    }

    /**
     * Stores the query first, so it is kept even when no child receives it. The target page comes
     * from viewPager.currentItem, not currentTab; with a null pager or child, only the preference
     * changes.
     */
    fun applySearch(query: String) {
        PrefsStore.getInstance(mContext).putString2("search_text", query)
        when (viewPager?.currentItem) {
            0 -> allFragment?.searchData(query)
            1 -> csvFragment?.searchData(query)
            2 -> textFragment?.searchData(query)
        }
    }

    fun applyTabColors(tabLayout: TabLayout) {
        val color = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")
        tabLayout.setSelectedTabIndicatorColor(color)

        // The state list is matched in order: the first entry applies when a tab is not selected
        // and uses text_foreground_color, the second applies when it is selected and uses the
        // scheme colour.
        val tabStates = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
        )
        val tabColors = intArrayOf(
            ContextCompat.getColor(mContext!!, R.color.text_foreground_color),
            color
        )
        val textColorStateList = ColorStateList(tabStates, tabColors)
        tabLayout.setTabTextColors(textColorStateList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when its host is destroyed leaks its window, so it is closed
        // here.
        exitDialog?.dismiss() // Null-safe dismissal
    }

    override fun onPause() {
        super.onPause()
        // Uses the back button's window token to close the keyboard before the screen leaves.
        backSearchBtn?.let { hideKeyboard(it) }
        Log.e(
            logTag,
            "onGallerySelect onPause GalleryImageScan Screen: ${System.currentTimeMillis()}"
        )
    }

    override fun onResume() {
        super.onResume()
        Log.e(logTag, "onResumeView")

        // The screen event is logged only while this fragment is visible.
        if (isVisible) mContext?.let {
            AnalyticsLogger.logEvent(
                it,
                "show_history_fragment",
                isVersionUnchangedAndEnabled(it)
            )
        }
        colorScheme = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")

        if (initialized) {
            // The colour refresh runs only after setup and only when another screen has set
            // "color_scheme_change_happen"; the flag is cleared at the end, so each change is
            // applied once.
            val check = PrefsStore.getInstance(mContext).getBoolean("color_scheme_change_happen")
            if (check) {
                allFragment?.moveToScanButton?.setCardBackgroundColor(colorScheme!!)
                allFragment?.loadingProgress?.indeterminateDrawable
                    ?.setColorFilter(colorScheme!!, PorterDuff.Mode.SRC_IN)

                csvFragment?.moveToCreateCard?.setCardBackgroundColor(colorScheme!!)
                csvFragment?.loadingProgress?.indeterminateDrawable
                    ?.setColorFilter(colorScheme!!, PorterDuff.Mode.SRC_IN)


                textFragment?.loadingProgress?.indeterminateDrawable
                    ?.setColorFilter(colorScheme!!, PorterDuff.Mode.SRC_IN)


                // Only the current page's adapter is redrawn; on page 1, for example, adapter2 is
                // notified while the other pages keep their old colours until they rebind.
                when (viewPager?.currentItem) {
                    0 -> if (check) {
                        allFragment?.adapter4?.notifyDataSetChanged()
                    } else PrefsStore.getInstance(mContext)
                        .putBoolean2("color_scheme_change_happen", false)

                    1 -> if (check) {
                        csvFragment?.adapter2?.notifyDataSetChanged()
                        mContext?.let { isPremium(it) }

                    } else PrefsStore.getInstance(mContext)
                        .putBoolean2("color_scheme_change_happen", false)

                    2 -> if (check) {
                        textFragment?.adapter3?.notifyDataSetChanged()
                    } else PrefsStore.getInstance(mContext)
                        .putBoolean2("color_scheme_change_happen", false)
                }
                tabLayout?.let { applyTabColors(it) }
                PrefsStore.getInstance(mContext).putBoolean2("color_scheme_change_happen", false)
            }
        }

        if (mContext?.let { isPremium(it) } == true) {
            when (viewPager?.currentItem) {
                0 -> {}
                1 -> {}
                2 -> {}
            }
        }
    }

    // Icon resource for a code type, 0 when the type is not known
    fun getTypeIcon(type: String?): Int {
        // Matching is exact and case-sensitive, so "url" or a null type returns 0, which callers
        // must treat as having no icon. Every listed barcode format shares the generic barcode
        // drawable, "Contact" and "TEL" share contactIcon, and "URI", "URL" and "APPS" share one
        // icon.
        val contactIcon = R.drawable.gnic_contacts
        return when (type) {
            "EMAIL_ADDRESS" -> R.drawable.gnic_email
            "PAYPAL" -> R.drawable.ic_paypal
            "DISCORD" -> R.drawable.ic_discord
            "TIKTOK" -> R.drawable.ic_tiktok
            "Codabar" -> R.drawable.ic_bar_code_01_01
            "Code 39" -> R.drawable.ic_bar_code_01_01
            "Code 93" -> R.drawable.ic_bar_code_01_01
            "Contact" -> contactIcon
            "WHATSAPP" -> R.drawable.ic_whatsapp
            "INSTAGRAM" -> R.drawable.ic_instagram
            "SPOTIFY" -> R.drawable.ic_spotify
            "Data Matrix" -> R.drawable.ic_bar_code_01_01
            "Code 128" -> R.drawable.ic_bar_code_01_01
            "TELEGRAM" -> R.drawable.ic_telegram
            "YOUTUBE" -> R.drawable.ic_youtube
            "TWITTER" -> R.drawable.ic_twitter
            "PDF 417" -> R.drawable.pdf_outline
            "GEO" -> R.drawable.gnic_geo
            "ITF" -> R.drawable.ic_bar_code_01_01
            "SMS" -> R.drawable.gnic_sms
            "TEL" -> contactIcon
            "URI", "URL", "APPS" -> R.drawable.gnic_url
            "ISBN" -> R.drawable.gnic_isbn
            "TEXT" -> R.drawable.gnic_text
            "WIFI" -> R.drawable.gnic_wifi
            "AZTEC" -> R.drawable.ic_bar_code_01_01
            "EAN 8" -> R.drawable.ic_bar_code_01_01
            "UPC A" -> R.drawable.ic_bar_code_01_01
            "UPC E" -> R.drawable.ic_bar_code_01_01
            "VIBER" -> R.drawable.ic_viber
            "PRODUCT" -> R.drawable.gnic_product
            "CALENDAR" -> R.drawable.gnic_calenderevent
            "BITCOIN" -> R.drawable.ic_bitcoin
            "ADDRESSBOOK" -> R.drawable.gnic_addressbook
            "CLIPBOARD" -> R.drawable.ic_gnic_clipboard
            "FACEBOOK" -> R.drawable.ic_facebook
            "LINKEDIN" -> R.drawable.ic_linkedin
            "EAN 13" -> R.drawable.ic_bar_code_01_01
            else -> 0
        }
    }

    /**
     * Maps a type name to an integer, and any name not listed gives 7, the same as "TEXT". For
     * example "AZTEC" gives 4096, while "TELEGRAM" and "TWITTER" have icons above but give 7 here.
     */
    fun getTypeCode(type: String): Int {
        return when (type) {
            "EMAIL_ADDRESS" -> 2
            "PAYPAL" -> 13
            "DISCORD" -> 13
            "Codabar" -> 8
            "Code 39" -> 2
            "Code 93" -> 4
            "Contact" -> 13
            "WHATSAPP" -> 13
            "INSTAGRAM" -> 13
            "SPOTIFY" -> 13
            "Data Matrix" -> 16
            "Code 128" -> 1
            "YOUTUBE" -> 13
            "PDF 417" -> 2048
            "GEO" -> 10
            "ITF" -> 128
            "SMS" -> 6
            "URL" -> 13
            "APPS" -> 13
            "ISBN" -> 3
            "TEXT" -> 7
            "WIFI" -> 9
            "AZTEC" -> 4096
            "EAN 8" -> 64
            "UPC A" -> 512
            "UPC E" -> 1024
            "VIBER" -> 13
            "PRODUCT" -> 5
            "CALENDAR" -> 11
            "ADDRESSBOOK" -> 13
            "CLIPBOARD" -> 7
            "FACEBOOK" -> 13
            "EAN 13" -> 32
            else -> 7
        }
    }

    /**
     * Uses the same names as getTypeCode, but several values differ, so the two tables cannot
     * stand in for each other. For example "PAYPAL" gives 8 here and 13 there, "ADDRESSBOOK" gives
     * 1 here and 13 there, and "DISCORD" is not listed, so it gives 7 here and 13 there.
     */
    fun getValueType(type: String): Int {
        return when (type) {
            "EMAIL_ADDRESS" -> 2
            "PAYPAL" -> 8
            "Codabar" -> 3
            "Code 39" -> 2
            "Code 93" -> 4
            "Contact" -> 4
            "WHATSAPP" -> 8
            "INSTAGRAM" -> 8
            "SPOTIFY" -> 8
            "Data Matrix" -> 16
            "Code 128" -> 1
            "YOUTUBE" -> 8
            "PDF 417" -> 2048
            "GEO" -> 10
            "ITF" -> 128
            "SMS" -> 6
            "URL" -> 8
            "APPS" -> 8
            "ISBN" -> 3
            "TEXT" -> 7
            "WIFI" -> 9
            "AZTEC" -> 4096
            "EAN 8" -> 64
            "UPC A" -> 512
            "UPC E" -> 1024
            "VIBER" -> 8
            "PRODUCT" -> 5
            "CALENDAR" -> 11
            "ADDRESSBOOK" -> 1
            "CLIPBOARD" -> 7
            "FACEBOOK" -> 8
            "EAN 13" -> 32
            else -> 7
        }
    }

}
