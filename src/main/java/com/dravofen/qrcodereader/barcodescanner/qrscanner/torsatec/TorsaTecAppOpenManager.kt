/*
 * Shows an interstitial ad each time the app process comes to the foreground. The activity
 * lifecycle callbacks keep track of the most recently started or resumed activity, and the process
 * ON_START handler shows the ad on it. State shared between calls lives in isAdShowing, the
 * application's isLoaded flag and the isOutside and isInterADShow preferences. release must be
 * called to unregister both observers.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.torsatec

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.google.android.gms.ads.AdActivity
import com.nabinbhandari.android.permissions.PermissionsActivity
import ads.isPremium
import app.dialogs.PrefsStore
import app.dialogs.showInterstitialAd

class TorsaTecAppOpenManager(adsConfigApplication: Application) : ActivityLifecycleCallbacks,
    LifecycleObserver {

    var isAdShowing = false  // Will be true if we are showing an app open ad.

    /**
     * Set on start and resume and cleared on destroy. While it is null, onStart shows nothing.
     */
    var currentActivity: Activity? = null
    var application : Application
    init {
        application = adsConfigApplication
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Drops the held activity and detaches from both lifecycles, so no later start triggers an ad.
     */
    fun release() {
        currentActivity = null;
        application.unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }


    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }


    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity

    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (!isPremium(application)) {
            // When isOutside is set, this start only resets it to false and shows no ad, so just
            // the next foreground is skipped.
            if (!PrefsStore.getInstance(application).getBoolean("isOutside")) {
                // An interstitial already flagged in preferences, or an app-open ad still on
                // screen, blocks a second ad.
                if (!PrefsStore.getInstance(application).getBoolean("isInterADShow") && !isAdShowing) {
                    currentActivity?.let { activity ->
                        if (!isPremium(activity)) {
                            // Skips the ad's own activity and the permissions screen.
                            if (activity !is AdActivity && activity !is PermissionsActivity) {
                                Log.e(
                                    "CacheAppOpenAd",
                                    "isAddDismissed: " + (application as AppDelegateX).isLoaded
                                )
                                // The first callback sets isLoaded and isAdShowing to true and the
                                // third clears both, so while an ad is up a later start does
                                // nothing.
                                if (!(application as AppDelegateX).isLoaded) {
                                    showInterstitialAd(activity, ADUnitPlacements.ADS_CACHE_APP_OPEN.adUnitIDAM, {
                                        (application as AppDelegateX).isLoaded = true; isAdShowing = true
                                    }, {}, {
                                        isAdShowing = false
                                        (application as AppDelegateX).isLoaded = false
                                    })
                                }
                            }
                        }
                    }
                }
            } else {
                PrefsStore.getInstance(application).putBoolean2("isOutside", false)
            }
        }
        // Logged on every process start, including for premium users.
        Log.d("AppOpenTAG","onStart")
    }
}
