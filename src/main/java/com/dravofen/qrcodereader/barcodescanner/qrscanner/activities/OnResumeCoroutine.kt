/*
 * Checks premium status on the Default dispatcher, then switches to Main, where the banner step
 * works on views.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnResumeCoroutine(
    private val activity: MainActivityKt,
) {
    suspend fun invokeSuspend() {
        val hasPremium = withContext(Dispatchers.Default) {
            PremiumCheckCoroutine(activity).invokeSuspend()
        }
        withContext(Dispatchers.Main) {
            BannerVisibilityCoroutine(hasPremium, activity).invokeSuspend()
        }
    }
}
