/*
 * Turns scanned barcode text into actions: opening it in a browser or Custom Tab, handing
 * recognized social, messaging and store links to their apps, running web searches, sharing text,
 * and mapping result type keys to labels, icons and numeric ids. Every helper lives in the
 * companion object, so callers need no instance and no state is kept between calls. openLink tests
 * a URL against a fixed order of app checks and goes to searchWithEngine when none matches and, in
 * most branches, when the app launch fails. searchWithEngine, searchWeb and openResult read a
 * stored link or search prefix from PrefsStore, build the final URL and pass it to
 * ScanUtils.openCustomTab. Each of these three first calls isNetworkAvailable and shows a toast
 * instead when offline.
 */
package app.dialogs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import androidx.browser.customtabs.CustomTabsIntent
import java.util.Locale

/**
 * Has no instance members of its own; every function sits in the companion ActionHandler and is
 * reached through the class name.
 */
class ResultActions2 {
    companion object ActionHandler {
        /**
         * Changes only the first character, to title case in the default locale, and keeps the
         * rest as it is. For example, "wifi" gives "Wifi", "Wifi" stays unchanged and "" stays "".
         * It is a member extension of the companion, so code outside needs it in scope, for
         * example through an import.
         */
        fun String.capitalize(): String {
            return replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        }
        fun Context.openBrowser(url: String): kotlin.Result<Boolean> {
            val result = kotlin.runCatching {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    val schemed = if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        "http://$url"
                    } else url
                    // normalizeScheme lowercases the scheme part of the parsed URI before it
                    // becomes the intent data.
                    data = Uri.parse(schemed).normalizeScheme()
                })
                true
            }
            // A failure is shown to the user and also returned, so a caller may ignore the result
            // and still leave the user informed.
            if (result.isFailure) {
                Toast.makeText(this, "Invalid url", Toast.LENGTH_SHORT).show()
            }
            return result
        }


        /**
         * Opens a link built from the template stored under "settings_custom_action_link", or
         * shows a toast when offline. A template that is exactly {code} opens a valid URL as it is
         * and otherwise searches for the text. Any other template that contains {code} gets the
         * URL-encoded text put in its place. A stored value without the placeholder is itself used
         * as the query of the default search URL.
         */
        fun openResult(mContext: Context, displayResult: String) {
            if (isNetworkAvailable(mContext)) {
                try {
                    // getInstance is called with a safe call here, so a missing store leaves
                    // customLink null. A null value matches neither placeholder branch and ends in
                    // the last else.
                    var customLink: String? = PrefsStore.getInstance(mContext)?.getString("settings_custom_action_link")
                    if (customLink == "SCAN" || customLink == "") {
                        // "SCAN" and the empty string both select this default. It contains
                        // {code}, so it takes the second branch. Example: "hello world" opens the
                        // search URL ending in "q=hello%20world".
                        customLink = "https://www.google.com/search?q={code}"
                    }

                    // Example: with the template "{code}" and the text "hello", which is not a
                    // valid URL, the replace gives "hello". The link opened is the default search
                    // for "hello".
                    if (customLink == "{code}") {
                        if (URLUtil.isValidUrl(displayResult)) {
                            ScanUtils.openCustomTab(mContext,displayResult)
                        } else {
                            val url = customLink.replace("{code}", displayResult)
                            ScanUtils.openCustomTab(mContext,"https://www.google.com/search?q=${Uri.encode(url)}")
                        }
                    } else if (customLink != "{code}" && customLink?.contains("{code}") == true) {
                        // A scanned value that is already a valid URL takes priority over the
                        // template and is opened unchanged.
                        if (URLUtil.isValidUrl(displayResult)) {
                            ScanUtils.openCustomTab(mContext,displayResult)
                        } else {
                            // {code} is replaced by the URL-encoded scanned text. For example, a
                            // template ending in "/{code}" with "abc" gives a link ending in "/abc".
                            val url = customLink.replace("{code}", Uri.encode(displayResult))
                            try {
                                val customTab = CustomTabsIntent.Builder().build()
                                customTab.launchUrl(mContext, Uri.parse(url))
                            } catch (e: Exception) {
                                Log.e("TAG", "openCustomTabView:${e.message}")
                                ScanUtils.openCustomTab(mContext, "https://$url")
                            }

                        }
                    } else {
                        // Example: a stored value "abc" with no placeholder opens the default
                        // search for "abc". The value is added here as it is, without URL
                        // encoding.
                        ScanUtils.openCustomTab(mContext, "https://www.google.com/search?q=$customLink")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                Toast.makeText(
                    mContext,
                    mContext.getString(R.string.please_check_your_internet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


        /**
         * Returns true only when an active network exists and reports itself as connected. With no
         * active network, the null-safe chain gives false. Reading this state needs the
         * ACCESS_NETWORK_STATE permission.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }

        /**
         * Sends a scanned URL to a matching app by testing it against checks in a fixed order:
         * Facebook, WhatsApp, Viber, Instagram, Twitter, YouTube, Spotify, Play Store, TikTok,
         * Discord, Telegram and LinkedIn. The first check that matches handles the URL and
         * returns, so a URL that fits two checks goes to the earlier one. Each check uses
         * contains, so a match anywhere in the string counts. Unmatched URLs end in
         * searchWithEngine.
         */
        fun openLink(context: Context, url: String) {
            // Declared as var because the TikTok branch rewrites it before launching, and the
            // rewritten value is also what a failed launch passes to searchWithEngine.
            var responseURL = url
            if (responseURL.contains(CommonPatterns.fbProfilePattern.toRegex()) || responseURL.contains(
                    "fb.watch"
                ) || responseURL.contains(
                    CommonPatterns.facebookPattern.toRegex()
                ) || responseURL.startsWith("fb://facewebmodal")
            ) {
                // Stays false when the package lookup throws, for example when the package is not
                // installed, or when the app is disabled. The Facebook branch is then skipped, and
                // the URL goes on to the later checks instead of returning.
                var alreadyInstalled = false
                try {
                    alreadyInstalled = context.packageManager.getApplicationInfo(
                        CommonPatterns.FACEBOOK_PACKAGE, 0
                    ).enabled
                } catch (ignored: Throwable) {
                }
                if (alreadyInstalled) {
                    try {
                        val facebookLink = if (!responseURL.contains("fb.watch") && !responseURL.startsWith("fb://facewebmodal")) {
                            "fb://facewebmodal/f?href=$responseURL"
                        } else {
                            responseURL
                        }
                        val uri: Uri = Uri.parse(facebookLink)
                        val applicationInfo = context.packageManager.getApplicationInfo(
                            CommonPatterns.FACEBOOK_PACKAGE,
                            0
                        )
                        val uri2 = if (applicationInfo.enabled) {
                            Uri.parse(facebookLink)
                        } else {
                            uri
                        }
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                uri2
                            )
                        )
                        return
                    } catch (exception: Exception) {
                        try {
                            searchWithEngine(context, responseURL)
                        } catch (ignored: Throwable) {
                        }
                        return
                    }
                }
            }
            if (responseURL.contains(CommonPatterns.whatsappPattern.toRegex()) || responseURL.contains(
                    "whatsapp://send?phone="
                )
            ) {
                try {
                    // The URL is wrapped in a ZXing Result marked as QR_CODE and parsed. The
                    // parsed displayResult supplies the phone value of an api.whatsapp.com send
                    // link that has an empty text parameter.
                    val result: ParsedResult = ResultParser.parseResult(Result(url, null, null, BarcodeFormat.QR_CODE))
                    val displayResult = result.displayResult
                    val sendIntent = Intent(Intent.ACTION_VIEW)
                    // Binding the intent to the WhatsApp package means startActivity throws when
                    // that package cannot handle it. The catch then shows the not-installed toast.
                    sendIntent.setPackage(CommonPatterns.whatsappPackage)
                    sendIntent.data = Uri.parse("http://api.whatsapp.com/send?phone=" + displayResult + "&text=")
                    context.startActivity(sendIntent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, context.getString(R.string.whatsapp_is_not_installed), Toast.LENGTH_LONG).show()
                }
                return
            }
            if (responseURL.contains(CommonPatterns.viberPattern.toRegex()) || responseURL.contains(
                    "viber://add?number="
                )
            ) {
                try {
                    var viberNumber = Uri.parse(responseURL.replace("+", ""))
                    val viberIntent = Intent(Intent.ACTION_VIEW, viberNumber)
                    viberIntent.setPackage(CommonPatterns.viberPackage)

                    context.startActivity(viberIntent)
                } catch (e: java.lang.Exception) {
                    // On failure, the unchanged URL goes to openBrowser, which catches its own
                    // errors and shows a toast. The outer try is an extra guard.
                    try {
                        context.openBrowser(responseURL)
                    } catch (ignored: Throwable) {
                    }
                }
                return
            }
            // The Instagram, Twitter, YouTube and Spotify branches share one shape: an ACTION_VIEW
            // intent bound to the app package, with the URL as data. Only
            // ActivityNotFoundException leads to searchWithEngine. Any other exception from
            // startActivity reaches the caller of openLink.
            if (responseURL.contains(CommonPatterns.instagramDeepLinkPattern.toRegex()) || responseURL.contains(
                    CommonPatterns.getInstagramPattern().toRegex()
                )
            ) {
                try {
                    val instaIntent = Intent(Intent.ACTION_VIEW)
                    instaIntent.setPackage(CommonPatterns.instagramPackage)
                    instaIntent.data = Uri.parse(responseURL)

                    context.startActivity(instaIntent)
                } catch (e: ActivityNotFoundException) {
                    searchWithEngine(context, responseURL)
                }
                return
            }
            if (responseURL.contains(CommonPatterns.twitterDeepLinkPattern.toRegex()) || responseURL.contains(
                    CommonPatterns.getTwitterPattern().toRegex()
                )
            ) {
                try {
                    val twitterIntent = Intent(Intent.ACTION_VIEW)
                    twitterIntent.setPackage(CommonPatterns.twitterPackage)
                    twitterIntent.data = Uri.parse(responseURL)

                    context.startActivity(twitterIntent)
                } catch (e: ActivityNotFoundException) {
                    searchWithEngine(context, responseURL)
                }
                return
            }
            if (responseURL.contains(CommonPatterns.youtubePattern.toRegex()) || responseURL.contains("www.youtube.com") || responseURL.contains(
                    "www.youtube.com/"
                )
            ) {
                try {
                    val youtubeIntent = Intent(Intent.ACTION_VIEW)
                    youtubeIntent.setPackage(CommonPatterns.youtubePackage)
                    youtubeIntent.data = Uri.parse(responseURL)

                    context.startActivity(youtubeIntent)
                } catch (e: ActivityNotFoundException) {
                    searchWithEngine(context, responseURL)
                }
                return
            }
            if (responseURL.contains(CommonPatterns.spotifySearchPattern.toRegex()) || responseURL.contains("open.spotify.com")) {
                try {
                    var spotifyIntent = Intent(Intent.ACTION_VIEW)
                    spotifyIntent.setPackage(CommonPatterns.spotifyPackage)
                    spotifyIntent.data = Uri.parse(responseURL)

                    context.startActivity(spotifyIntent)
                } catch (e: ActivityNotFoundException) {
                    searchWithEngine(context, responseURL)
                }
                return
            }
            // Unlike the app branches above, this intent sets no package. The system can resolve
            // the store link to any handler, such as the store app or a browser.
            if (responseURL.contains(CommonPatterns.playStorePattern.toRegex()) || responseURL.contains(
                    "play.google.com/store"
                )
            ) {
                try {
                    var playStoreLink = Uri.parse(responseURL)
                    var googlePlayIntent = Intent(Intent.ACTION_VIEW, playStoreLink)

                    context.startActivity(googlePlayIntent)
                } catch (e: ActivityNotFoundException) {
                    searchWithEngine(context, responseURL)
                }
                return
            }
            if (responseURL.contains(CommonPatterns.tiktokPattern.toRegex()) || responseURL.contains("tiktok.com")) {
                try {
                    var tiktokIntent = Intent(Intent.ACTION_VIEW)
                    // FLAG_ACTIVITY_NEW_TASK lets this intent start from a Context that is not an
                    // Activity. No other branch sets the flag.
                    tiktokIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    tiktokIntent.setPackage(CommonPatterns.tiktokPackage)
                    // The three short-link patterns and links already in "tiktok.com/@" form are
                    // launched as scanned. All other TikTok links are rewritten first.
                    if (!(responseURL.contains(CommonPatterns.TIKTOK_URL_SHORT.pattern().toRegex())) && !(responseURL.contains(
                            CommonPatterns.TIKTOK_URL_SHORT_VT.pattern().toRegex()
                        )) && !(responseURL.contains(
                            CommonPatterns.TIKTOK_URL_M.pattern().toRegex()
                        )
                                ) && !(responseURL.contains("tiktok.com/@"))
                    ) {
                        // Rewrite to the "tiktok.com/@<path>" form
                        val userName: List<String> = responseURL.split("tiktok.com/")
                        val atIndex = responseURL.indexOf("tiktok.com/")
                        if (atIndex != -1) {
                            responseURL =
                                responseURL.replaceRange(atIndex + 11, responseURL.length, "@")
                        }
                        if (userName.size > 1) {
                            responseURL += userName[1]
                        }
                    }
                    tiktokIntent.data = Uri.parse(responseURL)
                    Log.e("TAG", "openTiktok: $responseURL")

                    context.startActivity(tiktokIntent)
                } catch (e: ActivityNotFoundException) {
                    searchWithEngine(context, responseURL)
                }
                return
            }
            if (responseURL.contains(CommonPatterns.discordAppPattern.toRegex()) || responseURL.contains(
                    CommonPatterns.discordInvitePattern.toRegex()
                ) || responseURL.contains("discord.com")
            ) {

                // No package is set, so any app or browser that resolves the Discord link may open
                // it. Only ActivityNotFoundException falls back to the search.
                var discordIntent = Intent(Intent.ACTION_VIEW, Uri.parse(responseURL))
                try {
                    context.startActivity(discordIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.e("TAG", "openDiscord Exception: ${e.message}")
                    searchWithEngine(context, responseURL)
                }
                return

            }

            // A plain substring test, so any URL with "t.me" anywhere in it takes this branch, as
            // long as no earlier check matched.
            if (responseURL.contains("t.me")) {

                val walletAddress = Uri.parse(responseURL)
                val tileGramIntent = Intent(Intent.ACTION_VIEW, walletAddress)
                tileGramIntent.setPackage(CommonPatterns.telegramPackage)
                tileGramIntent.data = Uri.parse(responseURL)

                try {
                    context.startActivity(tileGramIntent)
                } catch (e: ActivityNotFoundException) {
                    searchWithEngine(context, responseURL)
                }
                return
            }
            // This is the last app check. Containing "linkedin.com" anywhere is enough. The intent
            // has no package, so the system picks the handler.
            if (responseURL.contains(CommonPatterns.linkedinPattern.toRegex()) || responseURL.contains(
                    CommonPatterns.linkedinJobsPattern.toRegex()
                ) || responseURL.contains(CommonPatterns.linkedinSharePostRegex) || responseURL.contains(
                    CommonPatterns.linkedinPostRegex
                ) || responseURL.contains("linkedin.com")
            ) {
                try {
                    val walletAddress = Uri.parse(responseURL)
                    val linkedinIntent = Intent(Intent.ACTION_VIEW, walletAddress)

                    context.startActivity(linkedinIntent)
                } catch (e: ActivityNotFoundException) {
                    searchWithEngine(context, responseURL)
                }
                return
            } else {
                // URLs that matched none of the earlier checks end here. searchWithEngine opens
                // valid URLs directly and searches for anything else.
                searchWithEngine(context, responseURL)
            }
        }
        /**
         * Maps a result type key to its localized label. Keys must match exactly, including case
         * and spaces. For example, "TEL" and "Contact" both give the contact label, and "URI" and
         * "URL" both give the url label. An unknown key, a lowercase variant or null gives "".
         */
        fun getTypeName(text: String?, mContext: Context): String {
            return when (text) {
                "ADDRESSBOOK" -> mContext.getString(R.string.address)
                "EMAIL_ADDRESS" -> mContext.getString(R.string.email)
                "PRODUCT" -> mContext.getString(R.string.product)
                "URI" -> mContext.getString(R.string.url)
                "URL" -> mContext.getString(R.string.url)
                "TEXT" -> mContext.getString(R.string.text)
                "GEO" -> mContext.getString(R.string.geo_location)
                "TEL" -> mContext.getString(R.string.contact)
                "Contact" -> mContext.getString(R.string.contact)
                "WIFI" -> mContext.getString(R.string.wifi)
                "CALENDAR" -> mContext.getString(R.string.calender)
                "ISBN" -> mContext.getString(R.string.isbn)
                "CLIPBOARD" -> mContext.getString(R.string.clipboard)
                "Code 128" -> mContext.getString(R.string.string_code_128)
                "Code 39" -> mContext.getString(R.string.string_code_39)
                "Code 93" -> mContext.getString(R.string.string_code_93)
                "Codabar" -> mContext.getString(R.string.string_codabar)
                "Data Matrix" -> mContext.getString(R.string.string_data_matrix)
                "EAN 13" -> mContext.getString(R.string.string_ean_13)
                "EAN 8" -> mContext.getString(R.string.string_ean_8)
                "ITF" -> mContext.getString(R.string.string_itf)
                "AZTEC" -> mContext.getString(R.string.string_azetec)
                "PDF 417" -> mContext.getString(R.string.string_pdf_417)
                "UPC A" -> mContext.getString(R.string.string_upc_a)
                "UPC E" -> mContext.getString(R.string.string_upc_e)
                "SMS" -> mContext.getString(R.string.sms)
                "APPS" -> mContext.getString(R.string.apps)
                "DISCORD" -> mContext.getString(R.string.string_discord)
                "FACEBOOK" -> mContext.getString(R.string.string_facebook)
                "INSTAGRAM" -> mContext.getString(R.string.string_instagram)
                "LINKEDIN" -> mContext.getString(R.string.string_linkedin)
                "PAYPAL" -> mContext.getString(R.string.string_paypal)
                "SPOTIFY" -> mContext.getString(R.string.string_spotify)
                "TELEGRAM" -> mContext.getString(R.string.string_telegram)
                "TIKTOK" -> mContext.getString(R.string.string_tiktok)
                "TWITTER" -> mContext.getString(R.string.string_twitter)
                "VIBER" -> mContext.getString(R.string.string_viber)
                "WHATSAPP" -> mContext.getString(R.string.string_whatsapp)
                "YOUTUBE" -> mContext.getString(R.string.string_youtube)
                "BITCOIN" -> mContext.getString(R.string.string_bitcoin)
                else -> ""
            }
        }

        /**
         * Uses the same keys as getTypeName but returns a drawable resource id. Most barcode
         * format keys share one generic barcode icon, "PDF 417" has its own, and "APPS" reuses the
         * URL icon. Unknown keys return 0, which is never a valid resource id.
         */
        fun getTypeIcon(text: String): Int {
            return when (text) {
                "ADDRESSBOOK" -> R.drawable.gnic_addressbook
                "EMAIL_ADDRESS" -> R.drawable.gnic_email
                "PRODUCT" -> R.drawable.gnic_product
                "URI" -> R.drawable.gnic_url
                "URL" -> R.drawable.gnic_url
                "APPS" -> R.drawable.gnic_url
                "TEXT" -> R.drawable.gnic_text
                "GEO" -> R.drawable.gnic_geo
                "TEL" -> R.drawable.gnic_contacts
                "Contact" -> R.drawable.gnic_contacts
                "WIFI" -> R.drawable.gnic_wifi
                "CALENDAR" -> R.drawable.gnic_calenderevent
                "ISBN" -> R.drawable.gnic_isbn
                "CLIPBOARD" -> R.drawable.ic_gnic_clipboard
                "Code 128" -> R.drawable.ic_bar_code_01_01
                "Code 39" -> R.drawable.ic_bar_code_01_01
                "Code 93" -> R.drawable.ic_bar_code_01_01
                "Codabar" -> R.drawable.ic_bar_code_01_01
                "Data Matrix" -> R.drawable.ic_bar_code_01_01
                "EAN 13" -> R.drawable.ic_bar_code_01_01
                "EAN 8" -> R.drawable.ic_bar_code_01_01
                "ITF" -> R.drawable.ic_bar_code_01_01
                "AZTEC" -> R.drawable.ic_bar_code_01_01
                "PDF 417" -> R.drawable.pdf_outline
                "UPC A" -> R.drawable.ic_bar_code_01_01
                "UPC E" -> R.drawable.ic_bar_code_01_01
                "SMS" -> R.drawable.gnic_sms
                "DISCORD" -> R.drawable.ic_discord
                "FACEBOOK" -> R.drawable.ic_facebook
                "INSTAGRAM" -> R.drawable.ic_instagram
                "LINKEDIN" -> R.drawable.ic_linkedin
                "PAYPAL" -> R.drawable.ic_paypal
                "SPOTIFY" -> R.drawable.ic_spotify
                "TELEGRAM" -> R.drawable.ic_telegram
                "TIKTOK" -> R.drawable.ic_tiktok
                "TWITTER" -> R.drawable.ic_twitter
                "VIBER" -> R.drawable.ic_viber
                "WHATSAPP" -> R.drawable.ic_whatsapp
                "YOUTUBE" -> R.drawable.ic_youtube
                "BITCOIN" -> R.drawable.ic_bitcoin
                else -> 0
            }
        }

        /**
         * Gives the ids 1 to 11 for eleven keys. Any other key, including "URI", "TEL",
         * "CLIPBOARD" and the social types, gives 7, the same as "TEXT". Example: "WIFI" gives 9,
         * and "YOUTUBE" gives 7.
         */
        fun getTypeId(type: String) : Int {
            when (type) {
                "ADDRESSBOOK" -> {
                    return 1
                }
                "EMAIL_ADDRESS" -> {
                    return 2
                }
                "ISBN" -> {
                    return 3
                }
                "Contact" -> {
                    return 4
                }
                "PRODUCT" -> {
                    return 5
                }
                "SMS" -> {
                    return 6
                }
                "TEXT" -> {
                    return 7
                }
                "URL" -> {
                    return 8
                }
                "WIFI" -> {
                    return 9
                }
                "GEO" -> {
                    return 10
                }
                "CALENDAR" -> {
                    return 11
                }
                else -> {
                    return 7
                }
            }
        }

        /**
         * Opens a valid URL directly. Otherwise it adds the URL-encoded text to the prefix stored
         * under "engine_address". Example: "a b" gives the prefix followed by "a%20b". It differs
         * from searchWithEngine only in keeping a leading '#'.
         */
        fun searchWeb(mContext: Context, displayResult: String) {

            if (isNetworkAvailable(mContext)) {
                if (URLUtil.isValidUrl(displayResult)) {
                    try {
                        ScanUtils.openCustomTab(mContext,displayResult)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        var engineAddress: String? = PrefsStore.getInstance(mContext).getString("engine_address")
                        // "SCAN" and the empty string both select the default search prefix, which
                        // ends in "q=" so the encoded text becomes the query.
                        if (engineAddress == "SCAN" || engineAddress == "") {
                            engineAddress = "https://www.google.com/search?q="
                        }
                        val url = "$engineAddress${Uri.encode(displayResult)}"
                        ScanUtils.openCustomTab(mContext,url)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Toast.makeText(
                    mContext,
                    mContext.getString(R.string.please_check_your_internet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        /**
         * The fallback target of openLink, with the same flow as searchWeb. Before encoding, it
         * removes a single leading '#'.
         */
        fun searchWithEngine(mContext: Context, displayResult: String) {

            if (isNetworkAvailable(mContext)) {
                if (URLUtil.isValidUrl(displayResult)) {
                    try {
                        ScanUtils.openCustomTab(mContext,displayResult)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        var engineAddress: String? = PrefsStore.getInstance(mContext).getString("engine_address")
                        // "SCAN" and the empty string both select the default search prefix. The
                        // query is URL-encoded and added to the prefix.
                        if (engineAddress == "SCAN" || engineAddress == "") {
                            engineAddress = "https://www.google.com/search?q="
                        }
                        var txt = ""
                        // drop(1) removes one character only. "#tag" searches for "tag", and
                        // "##tag" searches for "#tag", sent encoded as "%23tag".
                        if (displayResult.startsWith("#")) {
                            txt = displayResult.drop(1)
                        } else {
                            txt = displayResult
                        }
                        val url = "$engineAddress${Uri.encode(txt)}"
                        ScanUtils.openCustomTab(mContext,url)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } else {
                Toast.makeText(
                    mContext,
                    mContext.getString(R.string.please_check_your_internet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Shares the text as plain text through the system chooser.
         */
        fun shareText(context: Context, text: String) {
            // The text goes in EXTRA_TEXT, and the boolean extra "share_our_app" travels with it
            // for any receiver that reads it. createChooser makes the system show the app picker
            // on every call. If nothing can handle the intent, startActivity throws, and the
            // exception is not caught here.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                putExtra("share_our_app", true)
            }
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
        }
    }

}
