/*
 * Stores the given ad loader on the application delegate, where other code can read it as shared
 * state.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.google.android.gms.ads.AdLoader

class AdLoadedLambda2(val appDelegate: AppDelegateX) : (AdLoader) -> Unit {
    override fun invoke(loader: AdLoader) {
        appDelegate.adLoader = loader
    }
}
