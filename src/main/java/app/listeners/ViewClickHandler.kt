/*
 * One listener class serves several screens. The integer kind chosen at construction picks a
 * branch, and that branch casts target to the screen type it expects. The branches open a parsed
 * result, print a code in the background, or toggle select-all on a history tab. Others save the
 * shown barcode's details to PrefsStore before starting QrCodeActivity, request the camera
 * permission or show a picker, apply a chosen language, or paste trimmed clipboard text into a
 * barcode dialog. Selection state is shared through the AppState flags.
 */
package app.listeners

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.view.View
import androidx.core.content.ContextCompat
import app.history.HistoryBaseFragment
import app.history.ScannedBarcodeInfoFragment
import app.history.SettingsFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.language.SelectLanguageActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialogs.AppState
import app.dialogs.CustomBarcodeDialog
import app.dialogs.PrefsStore
import app.dialogs.ResultActions2
import app.dialogs.ScanUtils
import app.dialogs.canClickNow
import app.dialogs.flagR
import app.dialogs.flagS
import app.dialogs.flagT
import app.dialogs.loadSelectedColorIcon

/**
 * Click listener shared by several screens; [kind] selects the action run on [target].
 */
class ViewClickHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // kind and target must match, because each branch casts with as and a mismatched pair
        // throws ClassCastException. Every kind other than 0 to 6 is treated as a
        // CustomBarcodeDialog.
        when (kind) {
            0 -> {
                val activity = target as GenerateResultActivity
                // Only a non-empty display result is opened; an empty one makes the click do
                // nothing.
                if (activity.parsedResult.displayResult != "") {
                    ResultActions2.openResult(activity, activity.parsedResult.displayResult)
                }
            }
            1 -> {
                val activity = target as QrCodeActivity
                // canClickNow gates the action, and when it returns false the click is dropped.
                // printCode runs on the IO dispatcher in a scope created for this click, so
                // onClick returns at once.
                if (canClickNow()) {
                    CoroutineScope(Dispatchers.IO).launch { activity.printCode() }
                }
            }
            2 -> {
                // Toggles select-all on the list of the current tab
                val fragment = target as HistoryBaseFragment
                if (canClickNow()) {
                    // AppState.allSelected decides the direction. When false, the click selects
                    // every item and enters selection mode; when true, it leaves selection mode
                    // and clears every item.
                    if (!AppState.allSelected) {
                        AppState.allSelected = true
                        AppState.selectionMode = true
                        val ctx = fragment.context
                        if (ctx != null) ctx.loadSelectedColorIcon(fragment.mSelect_UnSelect_Btn)
                        // Tab 0 works on allFragment's scan list and tab 1 on csvFragment's
                        // generated list; any other tab value changes only the flags and the icon.
                        when (fragment.currentTab) {
                            0 -> {
                                val f = fragment.allFragment
                                f?.adapter4?.selectionEnabled = true
                                f?.filteredList?.clear()
                                // Requires the child fragment and its list to be non-null, since
                                // the !! throws NullPointerException otherwise.
                                val size = f?.scanDataList?.size!!
                                for (i in 0 until size) {
                                    val item = f?.scanDataList?.get(i)
                                    val entity = item?.scanEntity
                                    // Header rows are skipped, so only real entries are counted: a
                                    // list of 2 headers and 5 scans shows 5.
                                    if (entity != null && !entity.isHeader) {
                                        entity.isSelected = true
                                        f?.filteredList?.add(item!!)
                                        f?.adapter4?.filteredItems?.add(item!!)
                                    }
                                }
                                // filteredList was cleared before the loop, so its size equals the
                                // number of items just selected.
                                fragment.mSelectTedCounterTxt.text = f?.filteredList?.size.toString()
                                f?.adapter4?.notifyDataSetChanged()
                            }
                            1 -> {
                                // Same steps as tab 0, with pendingItems as the selection list,
                                // adapter2 as the adapter and generateEntity as the row entity.
                                val f = fragment.csvFragment
                                f?.adapter2?.selectionEnabled = true
                                f?.pendingItems?.clear()
                                val size = f?.allItems?.size!!
                                for (i in 0 until size) {
                                    val item = f?.allItems?.get(i)
                                    val entity = item?.generateEntity
                                    if (entity != null && !entity.isHeader) {
                                        entity.isSelected = true
                                        f?.pendingItems?.add(item!!)
                                        f?.adapter2?.filteredItems?.add(item!!)
                                    }
                                }
                                fragment.mSelectTedCounterTxt.text = f?.pendingItems?.size.toString()
                                f?.adapter2?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // Deselecting clears both flags, restores the unselected icon and returns
                        // the screen to its normal view before the lists are reset.
                        AppState.selectionMode = false
                        AppState.allSelected = false
                        val ctx = fragment.context
                        if (ctx != null) Glide.with(ctx).load(R.drawable.ic_unselect_01).into(fragment.mSelect_UnSelect_Btn)
                        fragment.showNormalView()
                        when (fragment.currentTab) {
                            0 -> {
                                val f = fragment.allFragment
                                f?.adapter4?.selectionEnabled = false
                                f?.filteredList?.clear()
                                f?.adapter4?.filteredItems?.clear()
                                AppState.allSelected = false
                                val size = f?.scanDataList?.size!!
                                for (i in 0 until size) {
                                    val entity = f?.scanDataList?.get(i)?.scanEntity
                                    // Unlike selecting, this loop also resets header rows. The
                                    // counter set below always shows 0 because filteredList was
                                    // just cleared.
                                    if (entity != null) entity.isSelected = false
                                }
                                fragment.mSelectTedCounterTxt.text = f?.filteredList?.size.toString()
                                f?.adapter4?.notifyDataSetChanged()
                            }
                            1 -> {
                                val f = fragment.csvFragment
                                f?.adapter2?.selectionEnabled = false
                                f?.pendingItems?.clear()
                                f?.adapter2?.filteredItems?.clear()
                                AppState.allSelected = false
                                val size = f?.allItems?.size!!
                                for (i in 0 until size) {
                                    val entity = f?.allItems?.get(i)?.generateEntity
                                    if (entity != null) entity.isSelected = false
                                }
                                fragment.mSelectTedCounterTxt.text = f?.pendingItems?.size.toString()
                                f?.adapter2?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            3 -> {
                val fragment = target as ScannedBarcodeInfoFragment
                // Saves the shown barcode's fields under fixed keys before opening QrCodeActivity.
                // Here from_scan_fragment is always true, while kind 5 copies it from the activity
                // and also stores share_our_app.
                fragment.prefs?.putInt2("barcode_id", fragment.barcodeId)
                fragment.prefs?.putInt2("LIST_ITEM", fragment.listItem)
                fragment.prefs?.putInt2("bookmark", fragment.bookmark)
                fragment.prefs?.putString2("qr_date_time", fragment.dateTime.toString())
                fragment.prefs?.putBoolean2("from_scan_fragment", true)
                fragment.prefs?.putString2("format", fragment.format)
                fragment.prefs?.putString2("qr_result", fragment.qrResult)
                val activity2 = fragment.activity
                // Without an attached activity nothing is started, although the preferences have
                // already been written.
                if (activity2 != null) {
                    val intent = Intent(fragment.context, QrCodeActivity::class.java)
                    // The activity, not the fragment, starts QrCodeActivity for result, so the
                    // result with request code 1122 goes to the activity's onActivityResult.
                    activity2.startActivityForResult(intent, 1122)
                }
            }
            4 -> {
                val fragment = target as SettingsFragment
                // With the camera permission already granted, the picker opens at once. Otherwise
                // only the request with code 1 is made on the fragment, and the picker is not
                // shown on this click.
                if (ContextCompat.checkSelfPermission(fragment.activity, "android.permission.CAMERA") !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.requestPermissions(arrayOf("android.permission.CAMERA"), 1)
                } else {
                    fragment.showCameraPicker()
                }
            }
            5 -> {
                val activity = target as UpdatedScannedBarcodeInfoActivity
                activity.prefs?.putInt2("barcode_id", activity.barcodeId)
                activity.prefs?.putInt2("LIST_ITEM", activity.listItem)
                activity.prefs?.putInt2("bookmark", activity.bookmark)
                activity.prefs?.putString2("qr_date_time", activity.dateTime)
                activity.prefs?.putBoolean2("from_scan_fragment", activity.fromScanFragment)
                activity.prefs?.putBoolean2("share_our_app", activity.shareOurApp)
                activity.prefs?.putString2("format", activity.format)
                activity.prefs?.putString2("qr_result", activity.qrResult)
                val intent = Intent(activity, QrCodeActivity::class.java)
                // A null prefs skips every save but still starts QrCodeActivity with request code
                // 1122.
                activity.startActivityForResult(intent, 1122)
            }
            6 -> {
                val activity = target as SelectLanguageActivity
                // Index 0 clears the stored language name instead of saving currentLanguage. For
                // any other index, currentLanguage must be non-null because of the !!.
                if (activity.selectedIndex != 0) {
                    PrefsStore.getInstance(activity).putString2("current_language", activity.currentLanguage!!)
                } else {
                    PrefsStore.getInstance(activity).putString2("current_language", "")
                }
                val store = PrefsStore.getInstance(activity)
                // The chosen index is saved separately from the name, under dl_language_new.
                store?.putInt2("dl_language_new", activity.selectedIndex)
                val language = activity.currentLanguage
                // flagR, flagS and flagT are all reset before the language is applied.
                flagR = false
                flagS = false
                flagT = false
                // Matches the exact display label to a language code, so "German (Deutsch)"
                // applies "de". A label not listed, or a null currentLanguage, falls to the else
                // branch.
                when (language) {
                    "Vietnamese (Tiếng Việt)" -> activity.applyLanguage("vi")
                    "Russian (Русский)" -> activity.applyLanguage("ru")
                    "Thai (ไทย)" -> activity.applyLanguage("th")
                    "Malaysian (Melayu)" -> activity.applyLanguage("ms")
                    "English (USA)" -> activity.applyLanguage("en")
                    "French (française)" -> activity.applyLanguage("fr")
                    "Korean (한국어)" -> activity.applyLanguage("ko")
                    "Chinese (汉语)" -> activity.applyLanguage("zh")
                    "Japanese (日本語)" -> activity.applyLanguage("ja")
                    "Spanish (Español)" -> activity.applyLanguage("es")
                    "Hindi (हिंदी)" -> activity.applyLanguage("hi")
                    "German (Deutsch)" -> activity.applyLanguage("de")
                    "Portuguese (Português)" -> activity.applyLanguage("pt")
                    "Arabic (العربية)" -> activity.applyLanguage("ar")
                    "Nederlands (Dutch)" -> activity.applyLanguage("nl")
                    "Ukrainian (українська)" -> activity.applyLanguage("uk")
                    "Italian (Italiano)" -> activity.applyLanguage("it")
                    "Indonesia (Indonesian)" -> activity.applyLanguage("in")
                    "Bangla (বাংলা)" -> activity.applyLanguage("bn")
                    "Turkish (Türkçe)" -> activity.applyLanguage("tr")
                    else -> {
                        // Fall back to the system language when it is supported
                        val code = Resources.getSystem().configuration.locale.language
                        // The device's system locale language is applied only if
                        // ScanUtils.languageCodes lists it; a system code missing from that list
                        // applies "en" instead.
                        if (ScanUtils.languageCodes.contains(code)) {
                            activity.applyLanguage(code)
                        } else {
                            activity.applyLanguage("en")
                        }
                    }
                }
            }
            else -> {
                val dialog = target as CustomBarcodeDialog
                val input = dialog.barcodeInput
                if (input != null) {
                    // Pastes the clipboard text trimmed of surrounding whitespace, or nothing when
                    // any part of the chain is null; for example, "  abc \n" becomes "abc".
                    input.setText(dialog.clipboardText?.text?.toString()?.trim() ?: "")
                }
                if (input != null) {
                    val trimmed = dialog.clipboardText?.text?.toString()?.trim() ?: ""
                    // The trimmed text is rebuilt to place the caret after it, so for "abc" the
                    // selection index is 3, the end of the text just set.
                    input.setSelection(trimmed.length)
                }
            }
        }
    }
}
