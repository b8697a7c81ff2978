/*
 * Clears the application's stored native ad when an ad load fails, so no stale ad is kept.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.google.android.gms.ads.LoadAdError

class AdLoadFailedLambda(val appDelegate: AppDelegateX) : (LoadAdError) -> Unit {
    override fun invoke(error: LoadAdError) {
        appDelegate.nativeAd = null
    }
}
