/*
 * Routes click events for many unrelated screens through one listener. The constructor's type code
 * picks a branch, and the untyped context is cast to the class that branch expects. Most branches
 * call straight into the host screen: leaving it, opening a result, logging and closing, revealing
 * a search bar, starting a scan or refreshing an ad. Three branches do more. One decides whether
 * scanned content is worth a food-database search, one builds the list for the search-engine
 * chooser, and one toggles an options popup whose buttons are wired to other listeners sharing the
 * same history record.
 */
package app.listeners

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.CropActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdsFreeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.history.ActionClickListener
import app.history.AdHostFragment
import app.history.BatchScanningResultFragment
import app.history.ScannedBarcodeInfoFragment
import app.dialogs.ScanUtils
import app.history.CreateFragment
import app.history.OptionsMenuClickListener2
import app.history.OptionsMenuClickListener3
import app.history.SearchAndShareClickListener
import app.history.SearchEngineHandler
import app.history.SettingsFragment
import app.model.SearchEngine
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.ResultActions2
import app.dialogs.SearchEnginesDialog2
import app.dialogs.canClickNow
import java.util.ArrayList

/**
 * The pair (context, type) must agree. Each branch casts context to one class, so a type given the
 * wrong host throws ClassCastException on click, while a type outside 0 to 9 does nothing.
 */
class ActionClickListener4(private val context: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                 // Types 0 and 3 both just run the host activity's back behaviour.
                 val actionActivity = context as CropActivity
                actionActivity.onBackPressed()
            }
             1 -> {
                 val actionActivity = context as GenerateResultActivity
                 ResultActions2.openResult(actionActivity, actionActivity.parsedResult.getDisplayResult())
            }
             2 -> {
                 val actionActivity = context as AdsFreeActivity
                 // The event is logged first, while the activity is still running, and the screen
                 // is closed only after that.
                 AnalyticsLogger.logEvent(
                    actionActivity,
                    "settings_premium_cancel",
                    false
                )
                actionActivity.finish()
            }
             3 -> {
                 val actionActivity = context as QrCodeActivity
                 actionActivity.onBackPressed()
            }
            4 -> {
                 // Swaps the search button for an empty, focused search field; searchBtn,
                 // searchTxt and searchLayout may each be null, and each call is skipped when its
                 // view is null.
                 val actionActivity = context as BatchScanningResultFragment
                actionActivity.searchBtn?.setVisibility(View.GONE)
                actionActivity.searchTxt?.text?.clear()
                actionActivity.searchTxt?.requestFocus()
                actionActivity.searchLayout?.setVisibility(View.VISIBLE)
                // The search state is also recorded outside the fragment: the shared
                // AppState.searchClicked flag is set and the stored "search_text" preference is
                // emptied.
                AppState.searchClicked = true
                PrefsStore.getInstance(actionActivity.mContext).putString2("search_text", "")
                // SHOW_FORCED raises the soft keyboard for the newly focused field; the !! throws
                // NullPointerException when mContext is null, after the view changes above have
                // already been applied.
                val inputMethodManager =
                    actionActivity.mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
            5 -> {
                val actionActivity = context as CreateFragment
                // Nothing happens when scanSettings is null.
                actionActivity.scanSettings?.onScanStarted()
            }
            6 -> {
                val actionActivity = context as AdHostFragment
                // The ad is refreshed before adCallback hears onAdClosed; when the callback is
                // null only the refresh runs.
                actionActivity.refreshAd()
                actionActivity.adCallback?.onAdClosed()
            }
            7 -> {
                val actionActivity = context as ScannedBarcodeInfoFragment
                // Content with a comma is treated as fields. The second field, or the text after
                // its first colon when that text is non-empty, must be non-empty for a search to
                // start. For "EAN,code:123" the key becomes "123" and the search runs; for "abc,"
                // the key is empty and a toast is shown. The search always sends the whole
                // content, not the key.
                if (actionActivity.content?.contains(",") == true) {
                    var key: String? = actionActivity.content?.split(",")?.get(1)
                    if (key?.contains(":") == true) {
                        val length = key?.split(":")?.get(1)?.length
                        // Index 1 is in range because the contains checks above guarantee the
                        // separator is present; an empty tail such as "code:" leaves the key as
                        // "code:".
                        if (length!! > 0) {
                            key = key!!.split(":").get(1)
                        }
                    }
                    if (key != "") {
                        ScanUtils.openCustomTab(
                            actionActivity.context,
                            "https://world.openfoodfacts.org/cgi/search.pl?search_terms=${Uri.encode(actionActivity.content)}"
                        )
                    } else {
                        Toast.makeText(actionActivity.context, "No Data Available", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else if (actionActivity.content.toString() != "") {
                    // Content without a comma is searched as-is whenever its string form is
                    // non-empty.
                    ScanUtils.openCustomTab(
                        actionActivity.context,
                        "https://world.openfoodfacts.org/cgi/search.pl?search_terms=${Uri.encode(actionActivity.content)}"
                    )
                } else {
                    Toast.makeText(actionActivity.context, "No Data Available", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            8 -> {
                val actionActivity = context as SettingsFragment
                // The chooser list is rebuilt on every click as nine entries in fixed order;
                // "Device Default" and "Google" carry the same URL.
                val searchEngineList =
                    ArrayList<SearchEngine>()
                val searchengine: SearchEngine = SearchEngine("Device Default", "https://www.google.com/search?q= ")
                searchEngineList.add(searchengine)
                val searchEngine: SearchEngine = SearchEngine("Google", "https://www.google.com/search?q= ")
                searchEngineList.add(searchEngine)
                val bing: SearchEngine = SearchEngine("Bing", "https://www.bing.com/search?q=")
                searchEngineList.add(bing)
                val yahoo: SearchEngine = SearchEngine("Yahoo", "https://search.yahoo.com/search?p=")
                searchEngineList.add(yahoo)
                val yandex: SearchEngine = SearchEngine("Yandex", "http://www.yandex.com/search/?text=")
                searchEngineList.add(yandex)
                val ecosia: SearchEngine = SearchEngine("DuckDuckGo", "https://duckduckgo.com/?q=")
                searchEngineList.add(ecosia)
                val qwant: SearchEngine = SearchEngine("Qwant", "https://www.qwant.com/?q=")
                searchEngineList.add(qwant)
                val bversity: SearchEngine = SearchEngine("Ecosia", "https://www.ecosia.org/search?method=index&q=")
                searchEngineList.add(bversity)
                val xctfox: SearchEngine = SearchEngine("Ask.com", "https://www.ask.com/web?q=")
                searchEngineList.add(xctfox)
                val dialog = SearchEnginesDialog2(actionActivity.context, searchEngineList, SearchEngineHandler(actionActivity))
                // Any exception thrown while showing the dialog is printed instead of escaping the
                // click handler.
                try { dialog.show() } catch (e: Exception) { e.printStackTrace()  }
            }
             9 ->{
                val actionActivity = context as UpdatedScannedBarcodeInfoActivity
                // The whole branch, logging included, runs only when canClickNow() returns true;
                // otherwise the click is ignored.
                if (canClickNow()) {
                    AnalyticsLogger.logEvent(
                        actionActivity,
                        "more_option_clicked",
                        false
                    )
                    // A click while the popup is showing dismisses it and clears the reference, so
                    // the next click builds a fresh one. A popup that exists but is not showing
                    // falls into the else branch and is replaced.
                    if (actionActivity.popupWindow != null && actionActivity.popupWindow!!.isShowing) {
                        if (actionActivity.popupWindow!!.isShowing) {
                            actionActivity.popupWindow!!.dismiss()
                        }
                        actionActivity.popupWindow = null
                    } else {
                        // historyModel must be set before this menu opens, or the !! throws
                        // NullPointerException. Both values are captured once and shared by all
                        // the option listeners below.
                        val finalHistoryModel = actionActivity.historyModel!!
                        val finalParsedResult = actionActivity.bookmarked
                        val layoutInflater = actionActivity.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE
                        ) as LayoutInflater
                        val deleteView: View
                        val shareView: View
                        val exportTXT: View
                        val editView: View
                        val exportCSV: View
                        // Inflated with no parent because the view becomes the popup's content;
                        // each findViewById!! throws if the layout lacks that id.
                        layoutInflater.inflate(
                            R.layout.layout_options_view_single_item, null
                        ).also { view ->
                            deleteView = view.findViewById<FrameLayout>(R.id.deleteTXT)!!
                            shareView = view.findViewById<FrameLayout>(R.id.shareContent)!!
                            editView = view.findViewById<FrameLayout>(R.id.editContent)!!
                            exportCSV = view.findViewById<FrameLayout>(R.id.exportCSV)!!
                            exportTXT = view.findViewById<FrameLayout>(R.id.exportTXT)!!

                            val preferences = PrefsStore.getInstance(actionActivity)
                            // The edit option is hidden only when history saving is on and the
                            // scan mode is "BatchScanning"; in every other case it stays visible.
                            if (preferences.getBoolean("saveHistory")) {
                                if (actionActivity.scanMode == "BatchScanning") {
                                    editView.setVisibility(View.GONE)
                                } else {
                                    editView.setVisibility(View.VISIBLE)
                                }
                            } else {
                                editView.setVisibility(View.VISIBLE)
                            }


                            shareView.setOnClickListener(
                                SearchAndShareClickListener(actionActivity, 1)
                            )
                            // Both export listeners receive the same history record, the
                            // bookmarked value and the popup's root view.
                            exportCSV.setOnClickListener(
                                OptionsMenuClickListener3(
                                    actionActivity,
                                    finalHistoryModel,
                                    finalParsedResult,
                                    view
                                )
                            )
                            exportTXT.setOnClickListener(
                                OptionsMenuClickListener2(
                                    actionActivity,
                                    finalHistoryModel,
                                    finalParsedResult,
                                    view
                                )
                            )
                            // Delete and edit use different listener classes, but both get the
                            // same record and type code 2.
                            deleteView.setOnClickListener(
                                ActionClickListener(
                                    actionActivity,
                                    finalHistoryModel,
                                    2
                                )
                            )
                            editView.setOnClickListener(
                                ActionClickHandler(
                                    actionActivity,
                                    finalHistoryModel,
                                    2
                                )
                            )
                            // Passing true makes the popup focusable, and isOutsideTouchable lets
                            // a touch outside it dismiss it.
                            actionActivity.popupWindow = PopupWindow(
                                view,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                true
                            ).apply { isOutsideTouchable = true }
                        }
                        actionActivity.popupWindow?.run {
                            isFocusable = true
                            // A background drawable, even a transparent one, is needed for outside
                            // touches to dismiss a PopupWindow on older platform versions.
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            // The horizontal offset is the screen density truncated to whole
                            // pixels; for example, 2.75 gives 2. The Arabic check below replaces
                            // it with -100.
                            var offset = actionActivity.resources.displayMetrics.density.toInt()
                            // right-to-left Arabic layout shifts the menu to the left
                            if (PrefsStore.getInstance(actionActivity)
                                    .getString("dl_language") == "ar"
                            ) {
                                offset = -100
                            }
                            // The popup drops below the clicked view v, shifted horizontally by
                            // offset pixels and not at all vertically.
                            showAsDropDown(v, offset, 0)
                        }
                    }
                }
             }
            else -> {} // the rest of this merged listener is a video-ad SDK's own click handling, not part of the app
        }
    }

}
