/*
 * Handles the result of a remote config fetch. With a config it stores the interstitial counter,
 * may start a consent info update, starts ads and splash with that config, and may log an
 * analytics event. With null it only starts ads and splash with null.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.util.Log
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import app.config.RemoteConfig
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.ConsentManager
import app.dialogs.ConsentUpdateListener
import app.dialogs.PrefsStore
import app.dialogs.isAdEnabledFor

class AdConfigCallback(
    private val activity: MainActivityKt,
) : (RemoteConfig?) -> Unit {
    override fun invoke(config: RemoteConfig?) {
        if (config != null) {
            // Values come from RemoteConfig.getInstance(), not from the argument; the argument
            // only picks the branch and is handed to initAdsAndSplash.
            AppState.showInterCounter = RemoteConfig.getInstance().getLong("show_inter_counter")
            if (RemoteConfig.getInstance().getBoolean("is_cmp_enabled")) {
                val consentManager = ConsentManager.getInstance(activity)
                val consentCompleteListener = ConsentManager.ConsentCompleteListener { }
                val parameters = ConsentRequestParameters.Builder().build()
                // initAdsAndSplash below runs right after this request is made, not from its
                // listeners, and a failed update is only logged under TAG.
                consentManager.consentInformation.requestConsentInfoUpdate(
                    activity,
                    parameters,
                    ConsentUpdateListener(activity, consentManager, consentCompleteListener),
                    ConsentInformation.OnConsentInfoUpdateFailureListener { Log.e("TAG", "consent failed: " + it.message) }
                )
            }
            with(MainActivityKt) { activity.initAdsAndSplash(config) }
            // The event is logged only when the is_premium_activities_show flag is enabled and the
            // IS_MAIN_SPLASH preference reads false.
            if ("is_premium_activities_show".isAdEnabledFor() &&
                !PrefsStore.getInstance(activity).getBoolean("IS_MAIN_SPLASH")
            ) {
                AnalyticsLogger.logEvent(activity, "after_second_iap", false)
            }
        } else {
            with(MainActivityKt) { activity.initAdsAndSplash(null) }
        }
    }
}
