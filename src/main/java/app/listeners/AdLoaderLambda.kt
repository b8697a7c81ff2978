/*
 * Receives an AdLoader and stores it in the application-wide adLoader field, where any code
 * holding the application context can reach it.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.google.android.gms.ads.AdLoader

class AdLoaderLambda(
    private val mainActivity: MainActivityKt
) : (AdLoader) -> Unit {

    override fun invoke(loader: AdLoader) {
        (mainActivity.applicationContext as AppDelegateX).adLoader = loader
    }
}
