/*
 * Runs the form that creates or edits one code. onCreate binds the views, reads the generate_info
 * bundle, shows the field group of filterType and then attaches listeners, so the fields are
 * already filled from the edited content before any listener sees them. An edited code's text is
 * parsed with ZXing's ResultParser, and the typed result fills the dedicated Wi-Fi, calendar and
 * phone fields. The firstInput to tenthInput properties read values through inputAt in the order
 * of generateQrCode's ten parameters. generateQrCode checks the required ones, builds a result
 * bundle and saves it on the IO dispatcher, and buildQrContent turns such a bundle into code text.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputType
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.AppListAdapter
import app.createqr.adapter.CreateQrAdapter
import app.createqr.adapter.LinkedItemsAdapter
import app.dialogs.InstalledAppsCoroutine
import app.dialogs.encodeBitmap
import app.listeners.DateClickListener
import app.listeners.GenerateInfoActionClickListener
import app.listeners.GenerateInfoClearClickListener
import app.listeners.GenerateInfoClickListener
import app.listeners.GenerateInfoClickListener3
import app.listeners.GenerateInfoClickListener4
import app.listeners.GenerateInfoClickListener5
import app.listeners.GenerateInfoClickListener6
import app.listeners.GenerateInfoPopupClickListener
import app.listeners.LocationMapReadyCallback
import app.listeners.GenerateInfoTextWatcher
import app.listeners.GenerateItemClickListener
import app.listeners.SearchTextWatcher
import app.listeners.ShowInputClickListener
import app.listeners.UrlPrefixClickListener
import app.model.AppInfo
import app.model.QrItem
import app.qrscan.presenter.ErrorListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.CalendarParsedResult
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.WifiParsedResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The create/edit form of a code. It is opened with `generate_info` = {filter_type, and for an
 * edit: is_edit, content, id, from_screen, scan_model, model (the row as JSON), qr_style_model}.
 * Most types are typed into rows of CreateQrAdapter; text, URL, Wi-Fi, calendar, phone and apps
 * have their own fields. Done builds the result bundle and hands it to SaveClickCoroutine.
 */
class GenerateInfoActivity : BaseActivity(), ErrorListener {

    companion object {
        /**
         * JvmStatic lets Java callers use GenerateInfoActivity.start directly, without going
         * through Companion.
         */
        @JvmStatic
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, GenerateInfoActivity::class.java)
            // All arguments travel inside one nested bundle under the generate_info key, which
            // readBundle unpacks.
            intent.putExtra("generate_info", bundle)
            // An application context has no task to start the screen in.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    // What is being created or edited
    var filterType: String? = null
    var content: String? = null
    var fromScreen: String = ""
    /**
     * Row id of the edited code, read from the bundle's id key; it stays 0 for a new code.
     */
    var itemId: Int = 0
    /**
     * Defaults to itemId when the bundle has no barcode_id. For example, id 7 with no barcode_id
     * gives 7. generateQrCode passes it on in the result bundle.
     */
    var barcodeId: Int = 0
    /**
     * Chooses which entity type the model JSON is read into. It is true when the edited row came
     * from the scan table.
     */
    var isScannedItem = false
    /**
     * Read from is_editing_cancelled in the bundle. It is not read again in this class.
     */
    var isEditCancelled = false
    var scanData: ScanDataEntity? = null
    var generateData: GenerateDataEntity? = null
    /**
     * Typed ZXing result for content. setUpForm casts it to the Wi-Fi, calendar or phone result,
     * and a cast that fails leaves those fields empty.
     */
    var parsedResult: ParsedResult? = null
    /**
     * Stays null until the coroutine launched in onCreate assigns the database instance.
     */
    var scanDatabase: ScanDatabase? = null

    // The edited row, whichever table it came from; null for a new code
    val editItem: Any?
        get() = scanData ?: generateData
    /**
     * Alias of scanData: reads and writes go to the same field.
     */
    var resultData: ScanDataEntity?
        get() = scanData
        set(value) { scanData = value }
    /**
     * Alias of generateData: reads and writes go to the same field.
     */
    var qrModel: GenerateDataEntity?
        get() = generateData
        set(value) { generateData = value }

    // The content and the style the save step works with
    var qrContent: String? = null
    var qrStyle: QrStyleModel? = null
    /**
     * Raw style JSON from qr_style_model. It is empty rather than null when the bundle lacks the
     * key, and clearSaveState resets it to empty.
     */
    var stylishQRModel: String? = ""
    /**
     * Alias of stylishQRModel.
     */
    var qrStyleModel: String?
        get() = stylishQRModel
        set(value) { stylishQRModel = value }

    // Header
    var backButton: ImageView? = null
    var titleLabel: TextView? = null
    var doneButton: TextView? = null

    // Preview of an edited code and the switch into editing
    var isEditMode = false
    var isKeyboardShown = false
    var previewLayout: View? = null
    var previewText: TextView? = null
    var editIcon: View? = null
    var editLayout: View? = null
    /**
     * Points at whichever input the current type focuses first. setUpForm assigns it per type, and
     * for row types it is assigned only after the rows are laid out.
     */
    var editInput: EditText? = null

    // Rows of the other types
    var recyclerView: RecyclerView? = null
    var rowsAdapter: CreateQrAdapter? = null
    /**
     * Backs CreateQrAdapter. Row order equals input position, so items[0] is firstInput, items[1]
     * is secondInput, and so on.
     */
    val items = ArrayList<QrItem>()

    // Text
    var textLayout: View? = null
    var inputEditText: EditText? = null
    var clearIcon: View? = null
    var charCountText: TextView? = null
    /**
     * Alias of inputEditText. The setter casts, so assigning a TextView that is not an EditText
     * throws ClassCastException.
     */
    var inputText: TextView?
        get() = inputEditText
        set(value) { inputEditText = value as EditText? }
    /**
     * Alias of clearIcon.
     */
    var inputImage: View?
        get() = clearIcon
        set(value) { clearIcon = value }

    // URL
    var urlLayout: View? = null
    var urlInput: EditText? = null
    var clearButton: View? = null
    /**
     * urlField and editTextUrl are both aliases of urlInput, so any of the three names sets or
     * reads the same EditText.
     */
    var urlField: EditText?
        get() = urlInput
        set(value) { urlInput = value }
    var editTextUrl: EditText?
        get() = urlInput
        set(value) { urlInput = value }

    // Wi-Fi: network name, password, security and hidden network
    var wifiLayout: View? = null
    var firstValueText: TextView? = null
    var firstClearButton: View? = null
    var secondValueText: TextView? = null
    var secondClearButton: View? = null
    var switchPass: CompoundButton? = null
    var securityGroup: RadioGroup? = null
    var selectionTextView: TextView? = null
    var selectionClearIcon: View? = null
    /**
     * Wi-Fi security as a form value: "WEP", "non" or "WPA/WPA2". A new code starts as WPA/WPA2.
     * inputAt returns it as the third value.
     */
    var selectionValue: String = "WPA/WPA2"
    var hiddenCheck: CheckBox? = null

    // Calendar: title, description, start and end dates
    var calendarLayout: View? = null
    var titleText: TextView? = null
    var titleClear: View? = null
    var subtitleText: TextView? = null
    var subtitleClear: View? = null
    var startDateLabel: TextView? = null
    var clearDateIcon: View? = null
    var endDateLabel: TextView? = null
    var generateItemDel: View? = null
    /**
     * Start date in yyyyMMdd form as sent in start_date. It stays empty until a date is chosen or
     * parsed.
     */
    var selectedDate: String = ""
    /**
     * End date in the same yyyyMMdd form, sent as end_date. It stays empty when the parsed event
     * has no end.
     */
    var selectedDateAlt: String = ""
    var calendar: Calendar? = null
    var pickedCalendar: Calendar? = null
    var startDateCalendar: Calendar? = null
    var limitCalendar: Calendar? = null
    /**
     * Writable only inside the class, through setDateValid, which also switches Done on or off.
     * generateQrCode refuses a calendar code while it is false.
     */
    var isDateValid = false
        private set
    /**
     * inputEdit, dateText and generateItemHintTxt are aliases of titleText, startDateLabel and
     * endDateLabel.
     */
    var inputEdit: TextView?
        get() = titleText
        set(value) { titleText = value }
    var dateText: TextView?
        get() = startDateLabel
        set(value) { startDateLabel = value }
    var generateItemHintTxt: TextView?
        get() = endDateLabel
        set(value) { endDateLabel = value }

    // Phone number, typed or picked from the contacts
    var contactLayout: View? = null
    var firstInputText: TextView? = null
    var firstClearIcon: View? = null
    /**
     * Number taken from the contact chosen in onActivityResult. It is also written into
     * firstInputText.
     */
    var firstInputValue: String = ""
    var contactPickButton: View? = null

    // Apps
    var appsLayout: View? = null
    var searchInput: EditText? = null
    var clearSearchIcon: View? = null
    var noResultText: TextView? = null
    var appsRecyclerView: RecyclerView? = null
    var appsAdapter: AppListAdapter? = null
    /**
     * Full list of installed apps once loading finishes. The list object is replaced on arrival
     * rather than filled in place.
     */
    var originalAppsList = ArrayList<AppInfo>()
    /**
     * The adapter holds this exact list. Loading therefore clears and refills it in place, so the
     * adapter keeps seeing the same object.
     */
    var filteredAppsList = ArrayList<AppInfo>()
    var selectedAppText: TextView? = null
    /**
     * Value sent for the chosen app: a store link built from the package name. It is empty until
     * an app is tapped.
     */
    var selectedAppValue: String = ""

    // Map of the location form (shown only once a map is ready)
    var mapLayout: View? = null
    /**
     * Neither the map nor the pending location is set in this class. moveCamera does nothing to
     * the camera while googleMap is null.
     */
    var googleMap: GoogleMap? = null
    /**
     * Last position given to showLocation, whether it came from the map or from moveCamera.
     */
    var lastLatLng: LatLng? = null
    var pendingLocation: LatLng? = null

    // Field/clear-icon pairs other versions of this form named differently
    var secondInputText: TextView? = null
    var secondClearIcon: View? = null
    var thirdValueText: TextView? = null
    var thirdClearButton: View? = null
    var fourthValueText: TextView? = null
    var fourthClearButton: View? = null
    var secondaryTextView: TextView? = null
    var secondaryClearIcon: View? = null
    var clearText: TextView? = null
    var clearImage: View? = null
    var secondClearText: TextView? = null
    var secondClearImage: View? = null
    var hideText: TextView? = null
    var hideImage: View? = null
    var secondHideText: TextView? = null
    var secondHideImage: View? = null
    var resultText: TextView? = null
    var resultView: TextView? = null
    var resultImage: View? = null
    var generateWebResultsTxt: TextView? = null
    var generateWebImgDel2: View? = null
    var generateItemHintTxt2: TextView? = null
    var generateItemDel2: View? = null
    var locationText: TextView? = null
    var locationIcon: View? = null

    // The picker popup and its choices
    var pickerPopupWindow: PopupWindow? = null
    var adapter: LinkedItemsAdapter? = null
    var onGenerateInfoHideClick = ""
    var askIdClickListener = ""
    var editTextClickListener = ""
    var hideSrcGenerateListener = ""

    // The values of the form, in the order the result bundle takes them
    val firstInput: String? get() = inputAt(0)
    val secondInput: String? get() = inputAt(1)
    val thirdInput: String? get() = inputAt(2)
    val fourthInput: String? get() = inputAt(3)
    val fifthInput: String? get() = inputAt(4)
    val sixthInput: String? get() = inputAt(5)
    val seventhInput: String? get() = inputAt(6)
    val eighthInput: String? get() = inputAt(7)
    val ninthInput: String? get() = inputAt(8)
    val tenthInput: String? get() = inputAt(9)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_info)
        // Assigns scanDatabase in a coroutine tied to this screen's lifecycle. Code that runs
        // before it completes sees null.
        lifecycleScope.launch { scanDatabase = ScanDatabase.getInstance(this@GenerateInfoActivity) }
        // The order matters. The views must exist before setUpForm fills them, and readBundle must
        // run first because setUpForm reads filterType, content and parsedResult. Listeners come
        // last so filling the fields does not trigger them.
        bindViews()
        readBundle()
        setUpForm()
        setUpClickListener()
        setupBackPress()
    }

    /**
     * Binds every group's views regardless of type. Only the group that setUpForm makes visible is
     * used.
     */
    private fun bindViews() {
        backButton = findViewById(R.id.generate_info_back)
        titleLabel = findViewById(R.id.generate_info_title)
        doneButton = findViewById(R.id.generate_info_done)
        previewLayout = findViewById(R.id.generate_info_preview)
        previewText = findViewById(R.id.generate_info_preview_text)
        editIcon = findViewById(R.id.generate_info_edit_icon)
        editLayout = findViewById(R.id.generate_info_form)
        recyclerView = findViewById(R.id.generate_info_rows)
        textLayout = findViewById(R.id.text_layout)
        inputEditText = findViewById(R.id.text_input)
        clearIcon = findViewById(R.id.text_clear)
        charCountText = findViewById(R.id.text_count)
        urlLayout = findViewById(R.id.url_layout)
        urlInput = findViewById(R.id.url_input)
        clearButton = findViewById(R.id.url_clear)
        wifiLayout = findViewById(R.id.wifi_layout)
        firstValueText = findViewById(R.id.wifi_ssid)
        firstClearButton = findViewById(R.id.wifi_ssid_clear)
        secondValueText = findViewById(R.id.wifi_password)
        secondClearButton = findViewById(R.id.wifi_password_clear)
        switchPass = findViewById(R.id.switchPass)
        securityGroup = findViewById(R.id.wifi_security)
        selectionTextView = findViewById(R.id.wifi_security_text)
        hiddenCheck = findViewById(R.id.wifi_hidden)
        calendarLayout = findViewById(R.id.calendar_layout)
        titleText = findViewById(R.id.calendar_title)
        titleClear = findViewById(R.id.calendar_title_clear)
        subtitleText = findViewById(R.id.calendar_description)
        subtitleClear = findViewById(R.id.calendar_description_clear)
        startDateLabel = findViewById(R.id.calendar_start)
        clearDateIcon = findViewById(R.id.calendar_start_clear)
        endDateLabel = findViewById(R.id.calendar_end)
        generateItemDel = findViewById(R.id.calendar_end_clear)
        contactLayout = findViewById(R.id.contact_layout)
        firstInputText = findViewById(R.id.contact_phone)
        firstClearIcon = findViewById(R.id.contact_phone_clear)
        contactPickButton = findViewById(R.id.contact_pick)
        appsLayout = findViewById(R.id.apps_layout)
        searchInput = findViewById(R.id.apps_search)
        clearSearchIcon = findViewById(R.id.apps_search_clear)
        noResultText = findViewById(R.id.apps_no_result)
        appsRecyclerView = findViewById(R.id.apps_list)
        selectedAppText = findViewById(R.id.apps_selected)
        mapLayout = findViewById(R.id.map_layout)
    }

    /**
     * Reads generate_info. For an edit the row comes back from its JSON and its content is parsed,
     * so the fields can start filled.
     */
    private fun readBundle() {
        // A missing extra becomes an empty bundle. Every key then falls back to its default: null
        // strings, id 0 and false flags, which is treated as a new code.
        val bundle = intent.getBundleExtra("generate_info") ?: Bundle()
        filterType = bundle.getString("filter_type")
        content = bundle.getString("content")
        fromScreen = bundle.getString("from_screen") ?: ""
        itemId = bundle.getInt("id")
        // The lookup falls back to itemId, so a bundle carrying only id still gives a barcode id.
        barcodeId = bundle.getInt("barcode_id", itemId)
        isEditCancelled = bundle.getBoolean("is_editing_cancelled")
        stylishQRModel = bundle.getString("qr_style_model") ?: ""
        // The literal text "null", which Gson writes for a null object, is skipped just like an
        // empty string.
        if (!stylishQRModel.isNullOrEmpty() && stylishQRModel != "null") {
            qrStyle = Gson().fromJson(stylishQRModel, QrStyleModel::class.java)
        }
        val model = bundle.getString("model")
        // The row is restored only when is_edit is set and model is non-empty. Otherwise both
        // scanData and generateData stay null, and setUpForm shows no preview.
        if (bundle.getBoolean("is_edit") && !model.isNullOrEmpty()) {
            isScannedItem = bundle.getBoolean("scan_model")
            if (isScannedItem) {
                scanData = Gson().fromJson(model, ScanDataEntity::class.java)
            } else {
                generateData = Gson().fromJson(model, GenerateDataEntity::class.java)
            }
        }
        if (content != null) {
            // Parsing wraps content as a QR result with no raw bytes or points. ResultParser then
            // picks the typed result from the text, e.g. a WIFI: text gives a WifiParsedResult.
            parsedResult = ResultParser.parseResult(Result(content, null, null, BarcodeFormat.QR_CODE))
        }
    }

    /**
     * Returns the original bundle content, not what the form currently holds.
     */
    fun getContentText(): String? = content

    /**
     * Shows the fields of filterType and fills them from the edited content.
     */
    private fun setUpForm() {
        // The title shows the raw filterType key, e.g. "EMAIL_ADDRESS".
        titleLabel?.text = filterType
        when (filterType) {
            "TEXT" -> {
                textLayout?.visibility = View.VISIBLE
                // The watcher is attached before setText, so it also sees the initial content.
                inputEditText?.addTextChangedListener(GenerateInfoTextWatcher(this))
                inputEditText?.setText(content ?: "")
                editInput = inputEditText
            }
            "URL" -> {
                urlLayout?.visibility = View.VISIBLE
                urlInput?.setText(content ?: "https://")
                urlInput?.let { it.setSelection(it.text.length) }
                editInput = urlInput
            }
            "WIFI" -> {
                wifiLayout?.visibility = View.VISIBLE
                val wifi = parsedResult as? WifiParsedResult
                if (wifi != null) {
                    firstValueText?.text = wifi.ssid
                    secondValueText?.text = wifi.password
                    hiddenCheck?.isChecked = wifi.isHidden
                    // Maps ZXing's encryption to the form values. "WEP" stays "WEP"; "nopass",
                    // empty or null become "non"; anything else, e.g. "WPA", becomes "WPA/WPA2".
                    selectionValue = when (wifi.networkEncryption) {
                        "WEP" -> "WEP"
                        "nopass", "" , null -> "non"
                        else -> "WPA/WPA2"
                    }
                }
                // Runs for new codes too, showing the default WPA/WPA2. It sets the label itself
                // because the group's change listener is attached only later, in
                // setUpClickListener.
                showSecurity()
                editInput = firstValueText as EditText?
            }
            "CALENDAR" -> {
                calendarLayout?.visibility = View.VISIBLE
                val event = parsedResult as? CalendarParsedResult
                if (event != null) {
                    titleText?.text = event.summary
                    subtitleText?.text = event.description
                    // The same timestamp is formatted twice: yyyyMMdd for the stored value and
                    // dd/MM/yyyy for the label.
                    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                    val labelFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                    selectedDate = dateFormat.format(event.startTimestamp)
                    startDateLabel?.text = labelFormat.format(event.startTimestamp)
                    // Keeps the parsed start as a Calendar, to be used by the date-picking logic.
                    startDateCalendar = Calendar.getInstance().apply { timeInMillis = event.startTimestamp }
                    // A negative end timestamp counts as no end. selectedDateAlt then stays empty
                    // and the end label keeps its layout text.
                    if (event.endTimestamp >= 0) {
                        selectedDateAlt = dateFormat.format(event.endTimestamp)
                        endDateLabel?.text = labelFormat.format(event.endTimestamp)
                    }
                    // A parsed event already has a start date, so Done is enabled. Without one,
                    // setDateValid(false) disables it until a date is set.
                    setDateValid(true)
                } else {
                    setDateValid(false)
                }
                editInput = titleText as EditText?
            }
            "Contact", "TEL" -> {
                contactLayout?.visibility = View.VISIBLE
                // A non-phone or missing parse gives an empty field.
                firstInputText?.text = (parsedResult as? TelParsedResult)?.number ?: ""
                editInput = firstInputText as EditText?
            }
            "APPS" -> {
                appsLayout?.visibility = View.VISIBLE
                // Tapping an app stores its link and name and enables Done. The list argument is
                // the in-place list filled below.
                appsAdapter = AppListAdapter(this, filteredAppsList) { app, _ ->
                    selectedAppValue = "https://play.google.com/store/apps/details?id=" + app.packageName
                    selectedAppText?.text = app.name
                    setActionEnabled(true)
                }
                appsRecyclerView?.layoutManager = LinearLayoutManager(this)
                appsRecyclerView?.adapter = appsAdapter
                searchInput?.addTextChangedListener(SearchTextWatcher(this))
                editInput = searchInput
                // Loading runs on IO and switches back to Main before touching the lists and the
                // adapter, because views may only change on the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    val apps = InstalledAppsCoroutine(this@GenerateInfoActivity).invoke(this)
                    withContext(Dispatchers.Main) {
                        originalAppsList = apps
                        filteredAppsList.clear()
                        filteredAppsList.addAll(originalAppsList)
                        appsAdapter?.notifyDataSetChanged()
                    }
                }
            }
            else -> {
                // Covers SMS, email, contact card, location, product, ISBN, Spotify, the barcode
                // formats and any unlisted type. addRows decides their rows.
                recyclerView?.visibility = View.VISIBLE
                addRows()
                // The rows are added before the adapter is created, so the first layout already
                // shows them.
                rowsAdapter = CreateQrAdapter(this, items, this)
                recyclerView?.layoutManager = LinearLayoutManager(this)
                recyclerView?.adapter = rowsAdapter
                // Posting waits until the rows are laid out. findViewById then returns the first
                // row's text view, which does not exist before layout.
                recyclerView?.post { editInput = recyclerView?.findViewById(R.id.createQRItemTxt) }
                // The location form also offers a map; it shows once a map is ready.
                if (filterType == "GEO") {
                    val mapFragment = SupportMapFragment()
                    // commitNow applies the replace at once, so the fragment is attached before
                    // getMapAsync is called.
                    supportFragmentManager.beginTransaction().replace(R.id.map_layout, mapFragment).commitNow()
                    mapFragment.getMapAsync(LocationMapReadyCallback(this))
                }
            }
        }
        // An edited code is shown first; the edit icon opens the form.
        if (editItem != null) {
            previewText?.text = content
            // Starts edits in preview mode: the form is hidden and the edit icon is shown.
            exitEditMode()
        }
    }

    /**
     * The input rows of the types typed into CreateQrAdapter, in the order generateQrCode reads them.
     */
    private fun addRows() {
        val parsed = parsedResult
        // Each row uses the same string as label and hint, a close icon, its type tag and the
        // parsed result.
        fun row(hint: Int, type: String) = items.add(QrItem(getString(hint), getString(hint), android.R.drawable.ic_menu_close_clear_cancel, type, parsed))
        when (filterType) {
            "SMS" -> { row(R.string.gen_phone_number, "Sms0"); row(R.string.gen_message, "Sms1") }
            "EMAIL_ADDRESS" -> { row(R.string.email, "Email0"); row(R.string.gen_subject, "Email1"); row(R.string.gen_message, "Email2") }
            "ADDRESSBOOK" -> {
                // Contact-card rows in vCard order: name, company, job title, address, phone,
                // email and URL. The seven map onto first to seventh in generateQrCode.
                row(R.string.gen_name, "Address0"); row(R.string.gen_company, "Address2"); row(R.string.gen_job_title, "Address3")
                row(R.string.address, "Address4"); row(R.string.gen_phone_number, "Address6"); row(R.string.email, "Address7")
                row(R.string.url, "Address8")
            }
            "GEO" -> { row(R.string.gen_latitude, "Geo1"); row(R.string.gen_longitude, "Geo2") }
            "PRODUCT" -> { row(R.string.gen_name, "Product0"); row(R.string.product, "Product1"); row(R.string.gen_price, "Product2") }
            "ISBN" -> { row(R.string.gen_name, "ISBN0"); row(R.string.isbn, "ISBN1"); row(R.string.gen_price, "ISBN2") }
            "SPOTIFY" -> row(R.string.string_spotify, "Spotify1")
            "UPC A" -> row(R.string.string_upc_a, "UPC_A")
            "UPC E" -> row(R.string.string_upc_e, "UPC_E")
            "EAN 8" -> row(R.string.string_ean_8, "EAN_8")
            "EAN 13" -> row(R.string.string_ean_13, "EAN_13")
            "Code 39" -> row(R.string.string_code_39, "CODE_39")
            "Code 93" -> row(R.string.string_code_93, "CODE_93")
            "Code 128" -> row(R.string.string_code_128, "CODE_128")
            "ITF" -> row(R.string.string_itf, "ITF")
            "Codabar" -> row(R.string.string_codabar, "Codabar")
            "PDF 417" -> row(R.string.string_pdf_417, "PDF_417")
            "Data Matrix" -> row(R.string.string_data_matrix, "DataMatrix")
            "AZTEC" -> row(R.string.string_azetec, "Aztec")
            else -> row(R.string.url, filterType ?: "Text")
        }
        // The rows hold the edited values, so an edit starts with the fields filled.
        if (content != null && items.size == 1) {
            // Only single-row types are filled from the raw content here. Multi-row types get no
            // updatedText from this step.
            items[0].updatedText = content
        }
    }

    private fun setUpClickListener() {
        // The integer passed to each listener chooses which action that listener runs. The same
        // class appears with several numbers.
        backButton?.setOnClickListener(GenerateInfoClickListener4(this, 0))
        doneButton?.setOnClickListener(GenerateInfoActionClickListener(this, 0))
        editIcon?.setOnClickListener(ShowInputClickListener(this, 0))
        // Text
        clearIcon?.setOnClickListener(GenerateInfoClearClickListener(this, 0))
        // URL: the clear icon starts over from "https://"; the chips add the usual parts
        clearButton?.setOnClickListener(GenerateInfoClickListener(this, 0))
        findViewById<View>(R.id.url_https)?.setOnClickListener(UrlPrefixClickListener(this, 0))
        findViewById<View>(R.id.url_www)?.setOnClickListener(GenerateItemClickListener(this, 0))
        findViewById<View>(R.id.url_com)?.setOnClickListener(GenerateInfoClickListener5(this, 0))
        // Wi-Fi
        firstClearButton?.setOnClickListener(GenerateInfoClickListener4(this, 2))
        secondClearButton?.setOnClickListener(ShowInputClickListener(this, 1))
        // Keeps selectionValue in step with the chosen button. Any id other than WEP or none falls
        // back to "WPA/WPA2".
        securityGroup?.setOnCheckedChangeListener { _, checkedId ->
            selectionValue = when (checkedId) {
                R.id.wifi_wep -> "WEP"
                R.id.wifi_none -> "non"
                else -> "WPA/WPA2"
            }
            selectionTextView?.text = selectionValue
        }
        // Checked shows the password as plain text; unchecked restores masked password input.
        switchPass?.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            if (b) {
                secondValueText?.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                secondValueText?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
        // Calendar
        titleClear?.setOnClickListener(GenerateInfoClickListener3(this, 0))
        subtitleClear?.setOnClickListener(GenerateInfoClickListener3(this, 1))
        startDateLabel?.setOnClickListener(DateClickListener(this, 0))
        clearDateIcon?.setOnClickListener(DateClickListener(this, 1))
        endDateLabel?.setOnClickListener(GenerateInfoPopupClickListener(this, 0))
        generateItemDel?.setOnClickListener(GenerateInfoPopupClickListener(this, 2))
        // Phone
        contactPickButton?.setOnClickListener(GenerateInfoClickListener6(this, 0))
        firstClearIcon?.setOnClickListener(GenerateInfoClickListener6(this, 1))
        // Apps
        clearSearchIcon?.setOnClickListener { searchInput?.setText("") }
    }

    /**
     * Checks the button that matches selectionValue; any value other than "WEP" or "non" selects
     * WPA.
     */
    private fun showSecurity() {
        selectionTextView?.text = selectionValue
        securityGroup?.check(
            when (selectionValue) {
                "WEP" -> R.id.wifi_wep
                "non" -> R.id.wifi_none
                else -> R.id.wifi_wpa
            }
        )
    }

    /**
     * The value the result bundle takes at position index.
     */
    private fun inputAt(index: Int): String? {
        // Positions beyond what a type uses return null. For example, for TEXT inputAt(1) is null,
        // so generateQrCode gets null for its second value.
        return when (filterType) {
            "TEXT" -> if (index == 0) inputEditText?.text?.toString() else null
            "URL" -> if (index == 0) urlInput?.text?.toString()?.trim() else null
            "WIFI" -> when (index) {
                0 -> firstValueText?.text?.toString()
                1 -> secondValueText?.text?.toString()
                2 -> selectionValue
                3 -> (hiddenCheck?.isChecked == true).toString()
                else -> null
            }
            "CALENDAR" -> when (index) {
                0 -> titleText?.text?.toString()
                1 -> subtitleText?.text?.toString()
                // Calendar dates come from the stored yyyyMMdd strings, not from the label text.
                2 -> selectedDate
                3 -> selectedDateAlt
                else -> null
            }
            "Contact", "TEL" -> if (index == 0) firstInputText?.text?.toString()?.trim() else null
            "APPS" -> if (index == 0) selectedAppValue else null
            else -> items.getOrNull(index)?.updatedText?.trim()
        }
    }

    /**
     * Builds the generate_info bundle of the type from the form values and saves the code.
     */
    fun generateQrCode(
        first: String?, second: String?, third: String?, fourth: String?, fifth: String?,
        sixth: String?, seventh: String?, eighth: String?, ninth: String?, tenth: String?
    ) {
        val bundle = Bundle()
        // Type, note and barcode id are set for every type, before any field check. A failed check
        // only toasts and returns, so nothing is saved.
        bundle.putString("filter_type", filterType)
        // Takes the note of whichever row is being edited, scanned first. It is null for a new
        // code.
        bundle.putString("note_value", scanData?.note ?: generateData?.note)
        bundle.putInt("barcode_id", barcodeId)
        when (filterType) {
            "WIFI" -> {
                if (first.isNullOrEmpty()) return fillFieldsToast()
                bundle.putString("generate_url_name", first)
                // An empty password is sent as "", while security and the hidden flag pass through
                // as given.
                bundle.putString("generate_url_link", second ?: "")
                bundle.putString("generate_wifi_net", third)
                bundle.putString("generate_wifi_hide", fourth)
            }
            "SMS", "GEO" -> {
                // Both values are required: number and message for SMS, latitude and longitude for
                // a location.
                if (first.isNullOrEmpty() || second.isNullOrEmpty()) return fillFieldsToast()
                bundle.putString("generate_url_name", first)
                bundle.putString("generate_url_link", second)
            }
            "EMAIL_ADDRESS" -> {
                if (first.isNullOrEmpty()) return fillFieldsToast()
                bundle.putString("generate_url_name", first)
                // The subject goes under generate_email_link and the message under
                // generate_url_link. buildQrContent reads the keys in that same way.
                bundle.putString("generate_email_link", second ?: "")
                bundle.putString("generate_url_link", third ?: "")
            }
            "CALENDAR" -> {
                // A title alone is not enough: the date must also be valid.
                if (first.isNullOrEmpty() || !isDateValid) return fillFieldsToast()
                bundle.putString("generate_url_name", first)
                bundle.putString("generate_url_link", second ?: "")
                bundle.putString("start_date", third)
                bundle.putString("end_date", fourth)
            }
            "ADDRESSBOOK" -> {
                if (first.isNullOrEmpty()) return fillFieldsToast()
                // Missing fields become empty lines rather than being left out. For example, only
                // the name "Ann" still yields ORG:, TITLE: and the rest with no values.
                bundle.putString(
                    "generate_url_name",
                    "BEGIN:VCARD\nVERSION:3.0\nN:$first\nORG:${second ?: ""}\nTITLE:${third ?: ""}\nADR:${fourth ?: ""}\n" +
                            "TEL:${fifth ?: ""}\nEMAIL:${sixth ?: ""}\nURL:${seventh ?: ""}\nEND:VCARD"
                )
            }
            "PRODUCT" -> {
                // The code in the second row is what the barcode holds. It is stored under three
                // keys, and the name and price are optional.
                if (second.isNullOrEmpty()) return fillFieldsToast()
                bundle.putString("product_name", first ?: "")
                bundle.putString("product_code", second)
                bundle.putString("product_price", third ?: "")
                bundle.putString("generate_url_name", second)
                bundle.putString("generate_url_link", second)
            }
            "ISBN" -> {
                if (second.isNullOrEmpty()) return fillFieldsToast()
                bundle.putString("book_name", first ?: "")
                bundle.putString("book_code", second)
                bundle.putString("book_price", third ?: "")
                bundle.putString("generate_url_name", second)
                bundle.putString("generate_url_link", second)
            }
            "APPS", "UPC A", "UPC E", "EAN 8", "EAN 13", "Code 39", "Code 93", "Code 128", "ITF", "Codabar",
            "PDF 417", "Data Matrix", "AZTEC" -> {
                if (first.isNullOrEmpty()) return fillFieldsToast()
                // The bars hold only what the format allows, e.g. EAN 8: 7 digits, or 8 ending in the check digit.
                if (filterType != "APPS" && encodeBitmap(first, BarcodeFormat.valueOf(filterType!!.uppercase().replace(' ', '_')), 500, 200) == null) return generateErrorToast()
                bundle.putString("generate_url_name", first)
                // The value is written as both name and link for these types.
                bundle.putString("generate_url_link", first)
            }
            else -> {
                // Covers text, URL, phone, Spotify and any unlisted type. The single value is
                // stored only as generate_url_link.
                if (first.isNullOrEmpty()) return fillFieldsToast()
                bundle.putString("generate_url_link", first)
            }
        }
        // The save runs on the IO dispatcher inside lifecycleScope, so it is cancelled if this
        // screen is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            SaveClickCoroutine(bundle, this@GenerateInfoActivity).invoke()
        }
    }

    /**
     * The shared refusal for a missing required value, shown as a short toast.
     */
    private fun fillFieldsToast() {
        Toast.makeText(this, getString(R.string.you_forgot_to_fill_some_fields), Toast.LENGTH_SHORT).show()
    }

    /**
     * The code content of type built from the result bundle, the same content the result and the
     * style screens show for it.
     */
    fun buildQrContent(type: String?, data: Bundle): String? {
        // A type this method does not list falls to the last branch and uses generate_url_link,
        // which is where generateQrCode puts single values.
        return when (type) {
            "URL" -> {
                val link = data.getString("generate_url_link")
                if (link == null) "http://www.example.com"
                else if (link.lowercase(Locale.getDefault()).startsWith("http")) link else "http://$link"
            }
            "APPS", "ADDRESSBOOK", "Data Matrix", "PDF 417", "UPC A", "UPC E", "EAN 8", "EAN 13", "Code 39",
            "Code 93", "Code 128", "ITF", "Codabar", "AZTEC" -> data.getString("generate_url_name")
            "WIFI" -> {
                // "WPA/WPA2" is written as "WPA", "non" omits the T field, and H appears only when
                // hidden is "true".
                val ssid = escapeWifiField(data.getString("generate_url_name"))
                // Both values are escaped so their separators cannot end a field early. A null
                // value stays null and prints as "null".
                val password = escapeWifiField(data.getString("generate_url_link"))
                var encryption: String? = data.getString("generate_wifi_net")
                if (encryption == "WPA/WPA2") {
                    encryption = "WPA"
                }
                val wifiHidden = data.getString("generate_wifi_hide")
                val hidden = if (wifiHidden == "true") ";H:$wifiHidden" else ""
                // For example, SSID Home, password pw, WPA/WPA2 and hidden gives
                // "WIFI:S:Home;T:WPA;P:pw;H:true;;". With "non" it gives "WIFI:S:Home;P:pw;;".
                if (encryption == "non") "WIFI:S:$ssid;P:$password$hidden;;"
                else "WIFI:S:$ssid;T:$encryption;P:$password$hidden;;"
            }
            "CALENDAR" -> """
                    BEGIN:VEVENT
                    SUMMARY:${data.getString("generate_url_name")}
                    DESCRIPTION:${data.getString("generate_url_link")}
                    DTSTART:${data.getString("start_date")}
                    DTEND:${data.getString("end_date")}
                    END:VEVENT
                    """.trimIndent()
            "Contact", "TEL" -> "tel:" + data.getString("generate_url_link")
            "EMAIL_ADDRESS" -> "MATMSG:TO:" + data.getString("generate_url_name") + ";SUB:" +
                    data.getString("generate_email_link") + ";BODY:" + data.getString("generate_url_link") + ";;"
            "SMS" -> "smsto:" + data.getString("generate_url_name") + ":" + data.getString("generate_url_link")
            "GEO" -> "geo:" + data.getString("generate_url_name") + "," + data.getString("generate_url_link")
            "PRODUCT" -> data.getString("product_code")
            "ISBN" -> data.getString("book_code")
            else -> data.getString("generate_url_link")
        }
    }

    /**
     * Done is usable only while the form holds what the type needs.
     */
    fun setActionEnabled(enabled: Boolean) {
        doneButton?.isEnabled = enabled
        // A disabled Done is drawn at half opacity.
        doneButton?.alpha = if (enabled) 1f else 0.5f
    }

    /**
     * The only way to change isDateValid. Each call also sets Done to the same state.
     */
    fun setDateValid(valid: Boolean) {
        isDateValid = valid
        setActionEnabled(valid)
    }

    /**
     * Leaves editing and shows the edited code again. The form stays laid out (invisible), so its
     * rows keep their values for Done.
     */
    fun exitEditMode() {
        isEditMode = false
        editLayout?.visibility = View.INVISIBLE
        previewLayout?.visibility = View.VISIBLE
        editIcon?.visibility = View.VISIBLE
        isKeyboardShown = false
    }

    /**
     * Writes into the first two rows only when at least two exist, which is the location form's
     * layout; other forms are left unchanged. For example, LatLng(48.85, 2.35) writes "48.85" and
     * "2.35".
     */
    fun showLocation(latLng: LatLng) {
        lastLatLng = latLng
        if (items.size >= 2) {
            items[0].updatedText = latLng.latitude.toString()
            items[1].updatedText = latLng.longitude.toString()
            // A full refresh makes the rows show the new coordinates.
            rowsAdapter?.notifyDataSetChanged()
        }
    }

    fun moveCamera(latLng: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        // The rows and lastLatLng update even when no map is set yet.
        showLocation(latLng)
    }

    /**
     * Forgets the content and style of the code just saved.
     */
    fun clearSaveState() {
        // Clears the content and the parsed style, and resets the raw style JSON to empty as
        // readBundle does when the key is missing.
        qrContent = null
        qrStyle = null
        stylishQRModel = ""
    }

    override fun onError(title: String, message: String) {
        // Keeps Done on if any row has non-blank text or the error has a non-blank title.
        // Otherwise Done is disabled.
        setActionEnabled(items.any { !it.updatedText.isNullOrBlank() } || title.isNotBlank())
    }

    override fun onErrorDismissed() {
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1006: a contact picked for the phone number
        if (requestCode == 1006 && resultCode == RESULT_OK && data?.data != null) {
            // Looks up phone rows whose contact id equals the URI's last path segment. Only the
            // number column is fetched.
            val cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                arrayOf(data.data!!.lastPathSegment),
                null
            )
            // use closes the cursor whether or not a row is found.
            cursor?.use {
                // The first matching number is used. With no phone row, the field keeps its
                // previous value.
                if (it.moveToFirst()) {
                    firstInputValue = it.getString(0)
                    firstInputText?.text = firstInputValue
                }
            }
        }
    }

    private fun setupBackPress() {
        onBackPressedDispatcher
            .addCallback(this, object : OnBackPressedCallback(true) {
                // Back closes the screen at once, without saving what was typed.
                override fun handleOnBackPressed() {
                    finish()

                }
            })
    }
}

// Backslash-escapes the characters that separate the fields of a WIFI: code.
fun escapeWifiField(value: String?): String? =
    value?.replace("\\", "\\\\")?.replace(";", "\\;")?.replace(",", "\\,")?.replace(":", "\\:")
