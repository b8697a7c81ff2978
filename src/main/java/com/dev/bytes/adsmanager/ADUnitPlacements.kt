/*
 * Defines each ad placement as an enum constant that pairs a string resource holding an AdMob unit
 * ID with native-ad display options and a network priority. Only the ID and priority are given per
 * entry; every entry keeps the null second ID, landscape media ratio and top-right AdChoices
 * defaults. Loaders take placements through ADUnitType.
 */
package com.dev.bytes.adsmanager

import androidx.annotation.Keep

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.android.gms.ads.nativead.NativeAdOptions

@Keep
enum class ADUnitPlacements(override var adUnitIDAM: Int,
                            override var adUnitIDFB: Int? = null,
                            override var mediaAspectRatio: Int = NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE,
                            override var adChoicesPlacement: Int = NativeAdOptions.ADCHOICES_TOP_RIGHT,
                            override var priority: AdsPriority = AdsPriority.ADMOB
) : ADUnitType {
    /**
     * The properties are var, so changing one on a constant changes it for every caller in the
     * process.
     */
    MAIN_NATIVE_AD(R.string.main_native_am, priority = AdsPriority.ADMOB),
    SPLASH_NATIVE_AD(R.string.splash_native_am, priority = AdsPriority.ADMOB),
    ADJUST_NATIVE_AD(R.string.adjust_native_am, priority = AdsPriority.ADMOB),
    INTER_AM(R.string.inter_am, priority = AdsPriority.ADMOB),
    INTER_AM_NEW(R.string.inter_am_new, priority = AdsPriority.ADMOB),
    SPLASH_INTER_AD(R.string.inter_splash_am, priority = AdsPriority.ADMOB),
    SPLASH_INTER_AD_NEW(R.string.inter_splash_am_new, priority = AdsPriority.ADMOB),
    ADS_CACHE_SPLASH_INTER_AD(R.string.ads_cache_inter_splash_am, priority = AdsPriority.ADMOB),
    ADS_CACHE_INTER_AM(R.string.ads_cache_inter_am, priority = AdsPriority.ADMOB),
    ADS_CACHE_APP_OPEN(R.string.ads_cache_mm_app_open, priority = AdsPriority.ADMOB),
    RESULT_COLLAPSIBLE_BANNER_AD(R.string.result_collapsible_banner_am, priority = AdsPriority.ADMOB)
}
