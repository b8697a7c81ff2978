/*
 * Wraps a newly loaded native ad in a pair object and stores it on the application delegate. The
 * cast requires the application context to be AppDelegateX.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dev.bytes.adsmanager.NativeAdPairX
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoadedLambda(val activity: MainActivityKt) : (NativeAd) -> Unit {
    override fun invoke(ad: NativeAd) {
        val delegate = activity.applicationContext as AppDelegateX
        delegate.nativeAdPair = NativeAdPairX(ad)
    }
}
