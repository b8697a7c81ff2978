package com.dev.bytes.adsmanager

import androidx.annotation.Keep

/**
 * The spacing between interstitials: the delay runs while isInterDelayed is set (from an
 * interstitial's show to its dismissal).
 */
@Keep
object InterDelayTimer {
    @JvmStatic
    val isDelaySpent: Boolean
        get() = !isInterDelayed
}
