/*
 * Loads and shows a full-screen app-open ad each time the app as a whole comes back to the
 * foreground. Activity lifecycle callbacks keep currentActivity pointing at the latest started or
 * resumed activity. The process ON_START event calls showAdIfAvailable, which shows a cached ad
 * younger than four hours or else calls fetchAd. The load and full-screen callbacks update
 * appOpenAd, isShowingAd and AppState.isAdBeingDisplayed, load again after a dismissal, and finish
 * pendingActivity when it is a MainActivityKt. release undoes both registrations made in init.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import ads.isPremium
import app.dialogs.AppState
import app.dialogs.PrefsStore
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.nabinbhandari.android.permissions.PermissionsActivity
import java.util.Date

class AppOpenManager(myApplication: AppDelegateX) :
    Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Cached ad: set by a successful load, cleared by fetchAd before each request and again when
     * the ad is dismissed.
     */
    var appOpenAd: AppOpenAd? = null
    var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    var currentActivity: Activity? = null
    /**
     * When this is a MainActivityKt, it gets the ad as soon as the load finishes and is finished
     * once the ad closes or cannot load.
     */
    var pendingActivity: Activity? = null

    val adUnitId: String = myApplication.getString(R.string.mm_app_open)
    var isShowingAd: Boolean = false

    /**
     * Epoch milliseconds of the last successful load, which isAdAvailable compares against the
     * current time.
     */
    var adLoadTime: Long = 0
    var application: AppDelegateX = myApplication

    /**
     * Registers for per-activity callbacks and process-wide start events; release is the only
     * place that removes both.
     */
    init {
        this.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun fetchAd() {
        Log.d("AppOpenTAG", "fetchAd: ")
        // A fresh cached ad makes this a no-op, so repeated calls never stack requests while that
        // ad is still valid.
        if (isAdAvailable()) {
            return
        }
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                adLoadTime = Date().time

                if (pendingActivity is MainActivityKt) {
                    showAdIfAvailable()
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                if (pendingActivity is MainActivityKt) {
                    pendingActivity?.finish()
                    pendingActivity = null
                }
            }
        }
        val request: AdRequest = AdRequest.Builder().build()
        // Cleared before the request so isAdAvailable stays false until the new ad arrives.
        appOpenAd = null
        loadCallback?.let { AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, it) }
    }


    fun isAdAvailable(): Boolean {
        val numMilliSecondsPerHour: Long = 3600000
        val numHours: Long = 4
        // Example: an ad loaded at time t is still usable at t+3h59m, but at t+14,400,000 ms it
        // counts as expired and the next show attempt fetches a new one.
        return appOpenAd != null && Date().time - this.adLoadTime < numMilliSecondsPerHour * numHours
    }


    fun showAdIfAvailable() {
        // When an ad is already on screen or none is fresh, the else branch loads one instead.
        if (!isShowingAd && isAdAvailable()) {

            val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d("AppOpenTAG", "onAdDismissedFullScreenContent: ")
                    // Clearing the ad before fetchAd makes isAdAvailable false, so fetchAd really
                    // starts a new load.
                    appOpenAd = null
                    isShowingAd = false
                    AppState.isAdBeingDisplayed = false
                    fetchAd()
                    if (pendingActivity is MainActivityKt) {
                        pendingActivity?.finish()
                        pendingActivity = null
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("AppOpenTAG", "onAdFailedToShowFullScreenContent: ")
                    if (pendingActivity is MainActivityKt) {
                        pendingActivity?.finish()

                        pendingActivity = null
                        AppState.isAdBeingDisplayed = false
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                    Log.d("AppOpenTAG", "onAdShowedFullScreenContent: ")
                    AppState.isAdBeingDisplayed = true
                }
            }


            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            Log.d("currentActivityTAG", "showAdIfAvailable: $currentActivity")
            // The ad stays cached rather than shown when there is no current activity, over the ad
            // SDK's own activity or the permissions screen, or while application.isLoaded is true.
            if (currentActivity != null && currentActivity!! !is AdActivity && currentActivity!! !is PermissionsActivity && !application.isLoaded) {
                appOpenAd?.show(currentActivity!!)
            }
        } else {
            fetchAd()
        }
    }

    /** ActivityLifecycleCallback methods.  */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        activity?.let {
            currentActivity = it
        }
    }


    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check stops the destruction of an older activity from clearing a newer
        // current one.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    /**
     * Fires when the app's first activity becomes visible, not on every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (!isPremium(application)) {
            // A set isOutside flag skips the ad for this one start and is then cleared, and a set
            // isInterADShow flag also suppresses it.
            if (!PrefsStore.getInstance(application).getBoolean("isOutside")) {
                if (!PrefsStore.getInstance(application).getBoolean("isInterADShow")) {
                    showAdIfAvailable()
                }
            } else {
                PrefsStore.getInstance(application).putBoolean2("isOutside", false)
            }
        }

        Log.d("AppOpenTAG", "onStart")
    }

    fun release() {
        appOpenAd = null
        currentActivity = null
        application.unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }


}
