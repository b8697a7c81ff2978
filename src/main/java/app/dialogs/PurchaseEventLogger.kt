/*
 * AppsFlyer request listener that only logs the outcome of sending an in-app purchase event,
 * including the error code and description on failure.
 */
package app.dialogs

import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

class PurchaseEventLogger : AppsFlyerRequestListener {
    override fun onSuccess() {
        Log.d("AppDelegateX", "In App Purchase Event sent successfully")
    }

    override fun onError(code: Int, errorDesc: String) {
        Log.d("AppDelegateX", "Event failed to be sent:\nError code: $code\nError description: $errorDesc")
    }
}
