package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.InAppPurchaseActivity

class PurchaseStateCallback(
    private val activity: InAppPurchaseActivity
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (!result) {
            activity.autoPurchase = false
        } else if (!activity.autoPurchase) {
            activity.autoPurchase = true
            activity.initPurchaseService()
        }
    }
}
