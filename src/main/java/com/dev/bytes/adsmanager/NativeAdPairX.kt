/*
 * Holds one native ad with a flag recording whether it was already displayed.
 */
package com.dev.bytes.adsmanager

import androidx.annotation.Keep

import com.google.android.gms.ads.nativead.NativeAd

@Keep
data class NativeAdPairX @JvmOverloads constructor(
    var nativeAd: NativeAd? = null,
    var isAlreadyShown: Boolean = false
)
