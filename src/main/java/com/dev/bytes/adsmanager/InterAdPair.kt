/*
 * Wraps one loaded interstitial so callers can test readiness and show it; showAd skips premium
 * users and, when asked, waits on InterDelayTimer, returning whether show was called.
 */
package com.dev.bytes.adsmanager

import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import ads.isPremium

import com.google.android.gms.ads.interstitial.InterstitialAd

@Keep
data class InterAdPair @JvmOverloads constructor(var interAM: InterstitialAd? = null) {
    val isLoaded: Boolean
        get() = interAM != null

    @JvmOverloads
    fun showAd(activity: Activity, context: Context, respectDelay: Boolean = false): Boolean {
        var flag = false
        if (!isPremium(context) && interAM != null) {
            // With respectDelay false the timer is ignored; with true the ad shows only once the
            // delay is spent.
            if (!respectDelay || InterDelayTimer.isDelaySpent) {
                interAM?.show(activity)
                flag = true
            }
        }
        return flag
    }
}
