/*
 * Ad unit that also carries an optional AdMob banner size.
 */
package com.dev.bytes.adsmanager

import androidx.annotation.Keep

import com.google.android.gms.ads.AdSize

@Keep
interface BannerADUnit : ADUnitType {
    var adSizeAM: AdSize?
}
