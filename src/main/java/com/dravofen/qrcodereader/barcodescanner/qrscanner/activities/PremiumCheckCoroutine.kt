/*
 * Returns whether the activity counts as premium, through ads.isPremium.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import ads.isPremium

class PremiumCheckCoroutine(
    private val activity: MainActivityKt,
) {
    fun invokeSuspend(): Boolean = isPremium(activity)
}
