/*
 * Holds precompiled regular expressions that recognize web links and app deep-link schemes for
 * social, video, payment and messaging services, along with the Android package ids of the
 * matching apps. Everything is compiled once, when the object is first accessed. The PayPal,
 * Instagram and Twitter web patterns are private and are reached only through their getter
 * functions.
 */
package app.dialogs

import java.util.regex.Pattern

object CommonPatterns {
    val facebookPattern = Pattern.compile("^(?:https?:\\/\\/)?(?:www\\.|m\\.|mobile\\.|touch\\.|mbasic\\.|web\\.)?(?:facebook\\.com|fb(?:\\.me|\\.com))\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:photo\\.php\\?fbid=)?(?:[\\w\\-]*\\/)*?(?:\\/)?(?:profile\\.php\\?id=)?([^\\/?&\\s]*)(?:\\/|&|\\?)?.*$")
    val fbProfilePattern = Pattern.compile("^(?:fb:)\\/\\/(?:profile\\/).+")
    val youtubePattern = Pattern.compile("^(?:https?:\\/\\/)?((?:www|m)\\.)?((?:youtube\\.com|youtu.be))(\\/(?:[\\w\\-]+\\?v=|embed\\/|v\\/)?)([\\w\\-]+)(\\S+)?$")
    val youtubeShortPattern = Pattern.compile("^(?:https?:\\/\\/)?((?:youtu)\\.)(?:be)(?:\\/).*")
    val whatsappPattern = Pattern.compile("^(?:whatsapp:)\\/\\/(?:send\\?)(?:phone\\=\\+)\\d+")
    val viberPattern = Pattern.compile("^(?:viber:)\\/\\/(?:add\\?)(?:number\\=\\+)\\d+")
    private val paypalPattern = Pattern.compile("^(?:https?:\\/\\/)?((?:www)\\.)?(?:paypal\\.)(?:com|me).*")
    private val instagramPattern = Pattern.compile("^(?:https?:\\/\\/)?((?:www)\\.)?(?:instagram\\.)(?:com).*")
    val instagramDeepLinkPattern = Pattern.compile("^(?:instagram:)\\/\\/(?:user\\?)(?:username\\=).+")
    val twitterDeepLinkPattern = Pattern.compile("^(?:twitter:)\\/\\/(?:user\\?)(?:user_id\\=).+")
    private val twitterPattern = Pattern.compile("^(?:https?:\\/\\/)?((?:www)\\.)?(?:twitter\\.)(?:com).*")
    /**
     * The $ anchor makes this and the Play Store pattern match only the bare page, not any longer
     * path.
     */
    val spotifySearchPattern = Pattern.compile("^https://open\\.spotify\\.com/search/$")
    val playStorePattern = Pattern.compile("^https://play\\.google\\.com/store/apps$")
    val tiktokPattern = Pattern.compile("^https://www\\.tiktok\\.com.*")
    val TIKTOK_URL_SHORT = Pattern.compile("^(?:https?:\\/\\/)?((?:vm)\\.)?((?:www)\\.)?(?:tiktok\\.)(?:com).*")
    val TIKTOK_URL_SHORT_VT = Pattern.compile("^(?:https?:\\/\\/)?((?:vt)\\.)?((?:www)\\.)?(?:tiktok\\.)(?:com).*")
    val TIKTOK_URL_M = Pattern.compile("^(?:https?:\\/\\/)?((?:m)\\.)?((?:www)\\.)?(?:tiktok\\.)(?:com).*")
    val discordAppPattern = Pattern.compile("^(https?://)?(www\\.)?(?:discordapp\\.)(?:com).*")
    val discordInvitePattern = Pattern.compile("^(https?://)?(www\\.)?(?:discord\\.)(?:gg).*")
    /**
     * The first path segment must be in, feed, company or post, while the jobs variant requires
     * hiring/jobs.
     */
    val linkedinPattern = Pattern.compile("^(https?://)?(www\\.)?(?:linkedin\\.)(?:com)(?:\\/)(?:in|feed|company|post).*")
    val linkedinJobsPattern = Pattern.compile("^(https?://)?(www\\.)?(?:linkedin\\.)(?:com)(?:\\/)(?:hiring)(?:\\/)(?:jobs).*")
    /**
     * Needs three hyphenated parts, then digits followed directly by more characters, and exactly
     * the member_android share query.
     */
    val linkedinSharePostRegex = Regex("^https?://(?:www\\.)?linkedin\\.com(?:\\/)(?:in|feed|company|posts|jobs|post)(?:\\/)[a-zA-Z0-9-_]+-[a-zA-Z0-9-_]+-[a-zA-Z0-9-_]+-\\d+[a-zA-Z0-9-_]+\\?utm_source=share&utm_medium=member_android$")
    val linkedinPostRegex = Regex("^https?://(?:www\\.)?linkedin\\.com(?:\\/)(?:in|feed|company|posts|jobs|post)(?:\\/)[a-zA-Z0-9-_]+-[a-zA-Z0-9-_]+-[a-zA-Z0-9-_]+-\\d+-[a-zA-Z0-9-_]+$")


    const val FACEBOOK_PACKAGE = "com.facebook.katana"
    const val whatsappPackage = "com.whatsapp"
    const val viberPackage = "com.viber.voip"
    const val instagramPackage = "com.instagram.android"
    const val twitterPackage = "com.twitter.android"
    const val youtubePackage = "com.google.android.youtube"
    const val spotifyPackage = "com.spotify.music"
    const val tiktokPackage = "com.zhiliaoapp.musically"
    const val telegramPackage = "org.telegram.messenger"

    /**
     * Read-only access to the private patterns.
     */
    fun getInstagramPattern(): Pattern {
        return instagramPattern
    }

    fun getPaypalPattern(): Pattern {
        return paypalPattern
    }

    fun getTwitterPattern(): Pattern {
        return twitterPattern
    }
}
