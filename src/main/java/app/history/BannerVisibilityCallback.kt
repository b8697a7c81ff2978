package app.history

import android.util.Log
import android.view.View

class BannerVisibilityCallback(private val owner: ScannedBarcodeInfoFragment): (Boolean) -> Unit {
    /**
     * Hides the banner view when [visible] is true; otherwise loads the banner
     * for the stored key and dismisses the loading dialog.
     */
    override fun invoke(visible: Boolean) {
        if (visible) {
            owner.bannerView?.visibility = View.GONE
            owner.useCachedAds = true
        } else {
            // With a null adUnitKey, no banner loads and the loading dialog stays open.
            owner.adUnitKey?.let {
                owner.loadBanner(it)
                try { owner.loadingDialog?.dismiss() } catch (e: Exception) { Log.e("TAG", "getBundle: ${e.message}") }
            }
        }
    }
}
