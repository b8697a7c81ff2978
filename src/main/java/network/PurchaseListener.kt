package network

import android.content.Context
import app.dialogs.PrefsStore
import app.network.NetworkStatus
import billing.PurchaseService
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

/**
 * Billing listener of the application: a purchase of the remove-ads product turns premium on
 * (the preference ads.isPremium reads) and tells the screens observing NetworkStatus.
 */
class PurchaseListener(private val context: Context) : PurchaseService.PurchaseServiceListener {
    override fun onProductPurchased(productId: String) {
        if (productId == context.getString(R.string.IN_APP_NAME_REMOVE_ADS)) {
            PrefsStore.getInstance(context).putBoolean2(context.getString(R.string.is_premium), true)
            NetworkStatus.setConnected(true)
        }
    }
}
