/*
 * Describes a placement: unit-ID resources, native display options and network priority.
 */
package com.dev.bytes.adsmanager

import androidx.annotation.Keep

@Keep
interface ADUnitType {
    var adUnitIDAM: Int
    var adUnitIDFB: Int?
    var mediaAspectRatio: Int
    var adChoicesPlacement: Int
    var priority: AdsPriority
}
