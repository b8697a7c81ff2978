/*
 * Lets the user pick an app language from a fixed list shown in a RecyclerView, with a pulsing
 * animation behind it. onCreate reads the launch extra, stored index and colour settings from
 * PrefsStore, and relabels the first row after the device locale. applyLanguage writes the choice
 * to two preference stores and restarts the main screen in a fresh task. Back navigation either
 * just closes the screen or reopens the main screen, depending on the FROM_SETTINGS extra. Views
 * are looked up through a small id-keyed cache.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.language

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.language.LanguageAdapter
import app.language.LanguageSelectedLambda
import app.listeners.ViewClickHandler

import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.BaseActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt

import app.dialogs.PrefsStore
import app.dialogs.ScanUtils
import app.dialogs.updateStatusBarTheme
import pl.bclogic.pulsator4droid.library.PulsatorLayout

class SelectLanguageActivity : BaseActivity() {
    /**
     * Set from the FROM_SETTINGS intent extra in onCreate; it chooses the back behaviour.
     */
    var fromSettings = false
    /**
     * Holds only views that were found, keyed by their resource id.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Replaced in onCreate by the stored "current_language" value.
     */
    var currentLanguage = "Default"
    /**
     * Loaded from "dl_language_new"; -1 means no stored choice and becomes DEFAULT_INDEX once the
     * adapter has been built.
     */
    var selectedIndex = -1
    /**
     * Twenty labels in display order; entry 0 is overwritten in onCreate with the device
     * language's label, so the adapter's indexes follow this order.
     */
    var languageNames = arrayListOf(
        "Default",
        "English (USA)",
        "French (française)",
        "Spanish (Español)",
        "Arabic (العربية)",
        "Russian (Русский)",
        "Portuguese (Português)",
        "German (Deutsch)",
        "Italian (Italiano)",
        "Turkish (Türkçe)",
        "Japanese (日本語)",
        "Korean (한국어)",
        "Chinese (汉语)",
        "Malaysian (Melayu)",
        "Hindi (हिंदी)",
        "Bangla (বাংলা)",
        "Nederlands (Dutch)",
        "Ukrainian (українська)",
        "Thai (ไทย)",
        "Vietnamese (Tiếng Việt)"
    )

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var languageAdapter: LanguageAdapter

    // Stores and applies the chosen language, then restarts the main screen
    fun applyLanguage(language: String) {
        // The same value is stored under "dl_language" here and under "language_key" in the
        // helper's preferences below.
        PrefsStore.getInstance(this).putString("dl_language", language)
        val appHelper = AppDelegateX.appHelper
        if (appHelper != null) {
            // commit writes synchronously, so the value is stored before the localized context is
            // built and the task is restarted.
            appHelper.prefs.edit().putString("language_key", language).commit()
            appHelper.createLocalizedContext(this, language)
        }

        (findCachedView(R.id.pulseview) as PulsatorLayout).stop()

        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so the main screen starts
        // again under the new language.
        Intent(this, MainActivityKt::class.java).let {
            it.putExtra("isFirstTimeFromSplash", true)
            it.action = "InfoIntent"
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        finish()
    }

    /**
     * This does not call super. When opened from settings it just closes. Otherwise it starts the
     * main screen without clear flags and finishes this activity.
     */
    override fun onBackPressed() {
        val pulsatorLayout = findCachedView(R.id.pulseview) as PulsatorLayout
        pulsatorLayout.stop()

        if (fromSettings) {
            finish()
        } else {
            val intent = Intent(this, MainActivityKt::class.java).apply {
                putExtra("isFirstTimeFromSplash", true)
                action = "InfoIntent"
            }
            startActivity(intent)
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_language)
        updateStatusBarTheme()

        // Matches the system locale's language against the supported codes and falls back to "en"
        // when none match. For example, a French device gives "fr", while an unsupported locale
        // gives "en".
        val languageCode = ScanUtils.language_code_arr.firstOrNull {
            it == Resources.getSystem().configuration.locale.language
        }.orEmpty().ifEmpty { "en" }

        // Only row 0 changes. A "fr" device shows "French (française)" there, and an unmatched
        // locale shows "English (USA)" through the "en" fallback.
        languageNames[0] = when (languageCode) {
            "en" -> "English (USA)"
            "fr" -> "French (française)"
            "es" -> "Spanish (Español)"
            "ar" -> "Arabic (العربية)"
            "ru" -> "Russian (Русский)"
            "pt" -> "Portuguese (Português)"
            "de" -> "German (Deutsch)"
            "it" -> "Italian (Italiano)"
            "tr" -> "Turkish (Türkçe)"
            "ja" -> "Japanese (日本語)"
            "ko" -> "Korean (한국어)"
            "zh" -> "Chinese (汉语)"
            "ms" -> "Malaysian (Melayu)"
            "hi" -> "Hindi (हिंदी)"
            "bn" -> "Bangla (বাংলা)"
            "nl" -> "Nederlands (Dutch)"
            "uk" -> "Ukrainian (українська)"
            "th" -> "Thai (ไทย)"
            "vi" -> "Vietnamese (Tiếng Việt)"
            else -> "Default"
        }


        val args = intent ?: null
        args?.let {
            val bundle = it.extras ?: null
            // Missing intent, missing extras or a missing key all leave fromSettings false.
            fromSettings = bundle?.getBoolean("FROM_SETTINGS", false) ?: false
        }

        val pulsatorLayout = findCachedView(R.id.pulseview) as PulsatorLayout
        // The animation keeps running until applyLanguage or onBackPressed stops it.
        pulsatorLayout.start()

        val backButton = findCachedView(R.id.back_img_language) as ImageView
        backButton.setOnClickListener {
            onBackPressed()
        }

        val doneButton = findCachedView(R.id.done) as ImageView
        // Clicks on the done icon go to ViewClickHandler, built with this activity and the code 6.
        doneButton.setOnClickListener(ViewClickHandler(this, 6))

        selectedIndex = PrefsStore.getInstance(this).getInt("dl_language_new")
        currentLanguage = PrefsStore.getInstance(this).getString("current_language")
        var selectedColor = PrefsStore.getInstance(this).getInt("selected_color_scheme")

        val recyclerView = findCachedView(R.id.languageRV) as? RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(this)

        // The adapter receives the raw stored index, which may still be -1, before it is
        // normalised below.
        languageAdapter = LanguageAdapter(
            context = this,
            languages = languageNames,
            onLanguageSelected = LanguageSelectedLambda(this),
            selectedIndex = selectedIndex,
            selectedColor = selectedColor
        )

        recyclerView?.adapter = languageAdapter

        // Only a non-negative stored index is passed on to scrollToPosition.
        if (selectedIndex >= 0 && languageAdapter.languages?.size!! >= selectedIndex) {
            recyclerView?.scrollToPosition(selectedIndex)
        }

        // Stored -1 becomes 0, so later reads of selectedIndex see the first row even though the
        // adapter got -1.
        val defaultIndex = if (selectedIndex != -1) selectedIndex else DEFAULT_INDEX
        selectedIndex = defaultIndex

        val languageRV = findCachedView(R.id.languageRV) as RecyclerView
        // Attaches the same adapter to the same RecyclerView a second time, this time with a hard
        // cast.
        languageRV.adapter = languageAdapter

        val selectedColorPosition = PrefsStore.getInstance(this).getInt("selected_color_scheme")
        // The pulse colour uses the same "selected_color_scheme" value that was passed to the
        // adapter.
        pulsatorLayout.setColor(selectedColorPosition)

        val done = findCachedView(R.id.done) as? ImageView
        done?.let {
            val colorPos = PrefsStore.getInstance(this).getInt("selected_color_scheme_position")
            // Positions 0 to 11 each pick a matching check icon; any other value leaves the
            // layout's default icon.
            when (colorPos) {
                0 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color1_24dp))
                1 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color2_24dp))
                2 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color3_24dp))
                3 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color4_24dp))
                4 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color5_24dp))
                5 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color6_24dp))
                6 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color7_24dp))
                7 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color8_24dp))
                8 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color9_24dp))
                9 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color10_24dp))
                10 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color11_24dp))
                11 -> (findCachedView(R.id.done) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_color12_24dp))
            }
        }

        // Marks that the language screen has been shown at least once; later launches leave the
        // flag as it is.
        if (!PrefsStore.getInstance(this).getBoolean("FIRSTTIMELANGUAGESELECTION")) {
            PrefsStore.getInstance(this).putBoolean("FIRSTTIMELANGUAGESELECTION", true)
        }
    }

    /**
     * Checks the cache first and falls back to findViewById, storing only non-null results. It
     * returns null for ids missing from the layout, so the hard casts in this class require those
     * views to exist.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }


    override fun onPause() {
        super.onPause()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
