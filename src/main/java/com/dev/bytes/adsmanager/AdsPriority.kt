package com.dev.bytes.adsmanager

import androidx.annotation.Keep

/**
 * Which network serves an ad unit. Only AdMob requests are made; the Facebook fallback is not
 * wired.
 */
@Keep
enum class AdsPriority {
    ADMOB,
    ADMOB_FACEBOOK
}
