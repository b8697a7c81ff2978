package network

import android.util.Log
import com.dev.bytes.adsmanager.InterAdPair
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX

/** AppDelegateX.loadInterstitial: the loaded pair is kept on the application for the screens. */
class InterAdLoadedCallback(private val app: AppDelegateX) : (InterAdPair?) -> Unit {
    override fun invoke(pair: InterAdPair?) {
        app.interAdPair = pair
    }
}

/** AppDelegateX.loadInterstitial: the ad was dismissed (it reloads itself). */
object InterAdFailedCallback : () -> Unit {
    val INSTANCE: InterAdFailedCallback get() = this

    override fun invoke() {
        Log.d("TAG", "loadInterstitial: ad dismissed")
    }
}

/** AppDelegateX.loadInterstitial: the load failed, so no pair is held. */
class InterAdClosedCallback(private val app: AppDelegateX) : () -> Unit {
    override fun invoke() {
        app.interAdPair = null
    }
}
