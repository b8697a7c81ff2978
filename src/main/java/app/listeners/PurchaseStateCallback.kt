/*
 * On false, autoPurchase is cleared; on true, the purchase service starts only if autoPurchase was
 * unset, so repeated true results start it once.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdsFreeActivity

class PurchaseStateCallback(
    private val activity: AdsFreeActivity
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
