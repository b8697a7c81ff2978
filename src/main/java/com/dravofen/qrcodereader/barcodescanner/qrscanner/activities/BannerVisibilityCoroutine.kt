/*
 * Uses an already known premium status to either load the native ad or hide the ad placeholder.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

class BannerVisibilityCoroutine(
    private val hasPremium: Boolean,
    private val activity: MainActivityKt,
) {
    fun invokeSuspend() {
        if (!hasPremium) {
            MainActivityKt.loadNativeAd(activity)
        } else {
            val adPlaceholder = activity.adPlaceholder
            if (adPlaceholder != null) {
                // 8 is View.GONE, so the placeholder also gives up its layout space.
                adPlaceholder.visibility = 8
            }
        }
    }
}
