/*
 * Runs one shared View.OnClickListener for several screens: the clickId given to the constructor
 * picks a branch of the when in onClick, and that branch casts target to the type it expects
 * before acting on it. A target of the wrong type for its id makes the as cast throw
 * ClassCastException at click time. The gallery-scan branch shares a persisted interstitial
 * counter in PrefsStore and flags in AppState with the rest of the app. The bookmark branch
 * schedules delayed tasks on the main looper. The branches do not depend on each other, and no
 * call order is needed beyond building the handler with a matching target.
 */
package app.listeners

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ads.isPremium
import app.history.HistoryBaseFragment
import app.history.NoteInputCallback
import app.history.ScannedBarcodeInfoFragment
import app.history.SettingsFragment
import app.history.ThemeSelectionHandler
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.NoteDialog
import app.dialogs.PrefsStore
import app.dialogs.QrStyleCatalog
import app.dialogs.ThemeDialog
import app.dialogs.canClickNow
import app.dialogs.showInterstitialAd

/**
 * Shared click listener for several screens: [clickId] selects the action,
 * [target] is the screen or dialog it acts on. Any id above 7 clears the note dialog input.
 */
class ClickActionHandler(private val target: Any, private val clickId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickId) {
            0 -> {
                // Selects the color tab of the styling screen. The color icon and label take the
                // activity's accent color, the other four tabs go back to the foreground color and
                // a transparent label background, and the visible list switches to the color
                // recycler.
                val c = target as AdvanceQrActivity
                AnalyticsLogger.logEvent(c, "stylish_qr_colors_clicked", false)
                // loadColorGroups is called twice, once for the size check and once for the list
                // that is passed on. When it returns no groups, the color list keeps whatever it
                // showed before, but the tab styling below still switches.
                if (QrStyleCatalog.loadColorGroups(c).size > 0) {
                    c.setupColorList(QrStyleCatalog.loadColorGroups(c))
                }
                c.colorIcon?.setColorFilter(c.accentColor)
                c.styleIcon?.setColorFilter(ContextCompat.getColor(c, R.color.text_foreground_color))
                c.frameIcon?.setColorFilter(ContextCompat.getColor(c, R.color.text_foreground_color))
                c.bgImg?.setColorFilter(ContextCompat.getColor(c, R.color.text_foreground_color))
                c.logoIcon?.setColorFilter(ContextCompat.getColor(c, R.color.text_foreground_color))
                c.logoText?.setBackgroundColor(ContextCompat.getColor(c, R.color.tranparent))
                c.colorText?.setBackgroundColor(c.accentColor)
                c.bgText?.setBackgroundColor(ContextCompat.getColor(c, R.color.tranparent))
                c.frameText?.setBackgroundColor(ContextCompat.getColor(c, R.color.tranparent))
                c.styleText?.setBackgroundColor(ContextCompat.getColor(c, R.color.tranparent))
                c.scannedRecycler?.setVisibility(View.GONE)
                c.colorRecycler?.setVisibility(View.VISIBLE)
            }
            1 -> {
                val c = target as GalleryImageScanActivity
                // Sound and vibration each follow their own stored preference, and both run before
                // prepareScan.
                if (PrefsStore.getInstance(c).getBoolean("sound")) {
                    c.playSound()
                }
                if (PrefsStore.getInstance(c).getBoolean("vibration")) {
                    c.vibrate()
                }
                c.prepareScan()
                // Ad pacing runs only while AppState says no scan interstitial has been shown, the
                // remote config flag is_scan_int_ad is true and the user is not premium.
                if (!AppState.scanInterShown && FirebaseRemoteConfig.getInstance().getBoolean("is_scan_int_ad") && !c.isPremium()) {
                    var shouldShowInter = false
                    // When remote config ads_cache_id_type is 3, the ad goes through
                    // showInterstitialAd with the ADS_CACHE_INTER_AM placement. Any other value
                    // uses secondInterAdPair from the application object.
                    if (FirebaseRemoteConfig.getInstance().getLong("ads_cache_id_type") == 3L) {
                        // An interFrequency of 0 shows an ad on every eligible click. Otherwise
                        // the persisted counter is compared with interFrequency. For example, with
                        // interFrequency 3, counters 0, 1 and 2 are only incremented. At 3 the
                        // counter resets to 0 and the ad shows, so every fourth eligible click
                        // shows one.
                        if (AppState.interFrequency == 0L) {
                            Log.d("InterAdsTAG", "loadAds: 0")
                            shouldShowInter = true
                        } else if (PrefsStore.getInstance(c).getInterCounter(0L) >= AppState.interFrequency) {
                            Log.d("InterAdsTAG", "loadAds: 1")
                            // The counter is reset before the ad is requested, so it restarts
                            // whether or not an ad actually appears.
                            PrefsStore.getInstance(c).setInterCounter(0L)
                            shouldShowInter = true
                        } else {
                            if (AppState.interFrequency != -1L) {
                                Log.d("InterAdsTAG", "loadAds: -1")
                                PrefsStore.getInstance(c).setInterCounter(PrefsStore.getInstance(c).getInterCounter(0L) + 1)
                            }
                        }
                        if (shouldShowInter && !c.isPremium()) {
                            showInterstitialAd(
                                activity = c,
                                placementResId = ADUnitPlacements.ADS_CACHE_INTER_AM.adUnitIDAM
                            )
                        }
                    } else {
                        val inter = (c.applicationContext as AppDelegateX).secondInterAdPair
                        // With no ad pair held by the application, the counter is left unchanged
                        // and a load is requested under the gallery_image_scan_activity key, so
                        // this click shows no ad.
                        if (inter != null) {
                            if (AppState.interFrequency == 0L) {
                                shouldShowInter = true
                            } else {
                                // This is the same pacing as the cached path. Here the flag is set
                                // before the reset, which makes no difference because both happen
                                // before showAd.
                                if (PrefsStore.getInstance(c).getInterCounter(0L) >= AppState.interFrequency) {
                                    shouldShowInter = true
                                    PrefsStore.getInstance(c).setInterCounter(0L)
                                } else if (AppState.interFrequency != -1L) {
                                    PrefsStore.getInstance(c).setInterCounter(PrefsStore.getInstance(c).getInterCounter(0L) + 1)
                                }
                            }
                            if (shouldShowInter) {
                                inter.showAd(c, c, false)
                            }
                        } else {
                            Log.d("loadAd", "GaleryImage 584")
                            (c.applicationContext as AppDelegateX).loadInterstitial("gallery_image_scan_activity")
                        }
                    }
                }
            }
            2 -> {
                val c = target as GalleryImageScanActivity
                c.finish()
            }
            3 -> {
                val c = target as MainActivityKt
                // Navigation is requested before the event is logged. Its last argument comes from
                // isVersionUnchangedAndEnabled for this activity, whereas the color-tab event
                // passes false.
                c.showSplashAdThenNavigate(2)
                AnalyticsLogger.logEvent(c, "history_tab_clicked", isVersionUnchangedAndEnabled(c))
            }
            4 -> {
                val c = target as HistoryBaseFragment
                // When canClickNow returns false, the tap does nothing at all.
                if (canClickNow()) {
                    // Swaps the title bar for the search field. The title, search and filter
                    // buttons hide, the field is cleared and focused, and then the search layout
                    // appears.
                    c.mTitleTxt.setVisibility(View.GONE)
                    c.mSearchBtn.setVisibility(View.GONE)
                    c.mFilterBtn.setVisibility(View.GONE)
                    c.mSearchTxt.text.clear()
                    c.mSearchTxt.requestFocus()
                    c.mSearchLayout.setVisibility(View.VISIBLE)
                    // The current pager page decides which AppState search flag is set: page 0
                    // sets searchFromScan, 1 sets searchFromGenerate and 2 sets searchFromHistory.
                    // A null pager or any other page sets none. This branch only ever sets these
                    // flags to true.
                    val pos = c.viewPager?.currentItem
                    when (pos) {
                        0 -> {
                            AppState.searchFromScan = true
                        }
                        1 -> {
                            AppState.searchFromGenerate = true
                        }
                        2 -> {
                            AppState.searchFromHistory = true
                        }
                        else -> {}
                    }
                    // Unless a language was chosen, the stored language filter falls back to ALL.
                    // The stored search text is emptied on every pass, so each new search starts
                    // from an empty query.
                    if (!AppState.langSelected) {
                        PrefsStore.getInstance(c.mContext).putString2("selected_lang", "ALL")
                    }
                    PrefsStore.getInstance(c.mContext).putString2("search_text", "")
                    // When mContext is null or the service is not an InputMethodManager, imm is
                    // null and the keyboard is not toggled.
                    val imm = c.mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                }
            }
            5 -> {
                val c = target as ScannedBarcodeInfoFragment
                // checkNotNull throws IllegalStateException when the fragment has no host context.
                // The !! on the stored note_value throws NullPointerException when prefs or the
                // value is null. Both happen before the try, so neither is caught here.
                val context = checkNotNull(c.hostContext)
                val g5 = NoteInputCallback(c, view)
                // The dialog is stored on the fragment before show(). Only show() is wrapped, so a
                // failure there is printed and leaves an unshown dialog in noteDialog.
                c.noteDialog = NoteDialog(context, g5, c.prefs?.getString("note_value")!!)
                try {
                    c.noteDialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            6 -> {
                val c = target as SettingsFragment
                try {
                    // The saved selected_color_scheme id is handed to ThemeDialog along with a
                    // ThemeSelectionHandler for this fragment. Any exception, including context!!
                    // on a detached fragment, is printed instead of propagating.
                    val selectedColorId = PrefsStore.getInstance(c.context).getInt("selected_color_scheme")
                    val d6 = ThemeSelectionHandler(c)
                    ThemeDialog(c.context!!, selectedColorId, d6).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            7 -> {
                val c = target as UpdatedScannedBarcodeInfoActivity
                try {
                    // bookmark works as a 0/1 toggle. A value of 0 becomes 1 with the filled star
                    // and animation, and any other value becomes 0 with the empty star.
                    if (c.bookmark == 0) {
                        c.bookmark = 1
                        Glide.with(c).load(R.drawable.star_ic).into(c.starIcon!!)
                        c.starAnimation?.setVisibility(View.VISIBLE)
                        c.starAnimation?.playAnimation()
                        // Two tasks are posted to the main looper: StarAnimationTask after 100 ms
                        // and StarPulseTask after 1000 ms. Each one keeps a reference to the
                        // activity until it runs.
                        Handler(Looper.getMainLooper()).postDelayed(StarPulseTask(c, 6), 1000L)
                        Handler(Looper.getMainLooper()).postDelayed(StarAnimationTask(c, 5), 100L)
                    } else {
                        c.bookmark = 0
                        Glide.with(c).load(R.drawable.star_ic_empty).into(c.starIcon!!)
                        Handler(Looper.getMainLooper()).postDelayed(StarResetTask(c, 7), 100L)
                    }
                    // Copies the new value onto the entity behind the screen. SCAN and
                    // BatchScanning update scanEntity, and CREATE updates generateEntity.
                    // FAVOURITE prefers scanEntity and falls back to generateEntity. Any other
                    // sourceType changes only the activity's field.
                    if (c.sourceType != "SCAN" && c.sourceType != "BatchScanning") {
                        if (c.sourceType == "CREATE") {
                            c.dataHolder?.generateEntity?.bookMark = c.bookmark
                        } else if (c.sourceType == "FAVOURITE") {
                            if (c.dataHolder?.scanEntity != null) {
                                c.dataHolder?.scanEntity?.bookMark = c.bookmark
                            } else if (c.dataHolder?.generateEntity != null) {
                                c.dataHolder?.generateEntity?.bookMark = c.bookmark
                            }
                        }
                    } else {
                        c.dataHolder?.scanEntity?.bookMark = c.bookmark
                    }
                } catch (e: Exception) {
                    // bookmark is flipped before the star is loaded, so after a failure such as a
                    // null starIcon the field may already hold its new value.
                    Log.e("TAG", "onClickListeners: ", e)
                }
            }
            else -> {
                // This branch is also reached by negative ids, and each of them must come with a
                // NoteDialog target.
                val c = target as NoteDialog
                c.noteText?.setText("")
                c.clearButton?.setVisibility(View.GONE)
            }
        }
    }
}
