/*
 * Runs the launch screen: it styles the window, picks the first-open or later-open splash ad
 * config, asks ConsentManager for consent, then starts one interstitial load-and-show attempt next
 * to a progress animation whose end opens MainActivity. The ad flow needs both consent success
 * (isInitDone) and a resumed activity (isResumed), so whichever of the consent callback and
 * onResume comes last starts it. onPause and onResume pause and resume the animator, so its
 * timeout only counts down while the screen is visible. Consent failure skips ads and navigates at
 * once.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.ui.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.activity.viewModels

import appbase.BaseActivity

import com.airbnb.lottie.LottieAnimationView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

import core.AdConfigManager
import core.AdLoaders
import core.AppUtils
import core.ConsentManager

import databinding.ActivitySplashBinding

import helpers.AppHelper

import insets.InsetsController

import logging.log

import provider.UtilsProvider

import viewmodel.AppViewModel

import views.WindowHelper

class SplashActivity : BaseActivity() {
    private var isTimerDone = false
    /**
     * Companion fields live once per process and are shared by every instance; adLoadStarted is
     * set in startAdFlow and never reset here, and splashAdConfig is overwritten on each onCreate.
     */
    companion object {
        var isSplashRunning = false
        var adLoadStarted = false
        var splashAdConfig: AdConfigManager = AdConfigManager.INTER_AD_SPLASH_SECOND_OPEN_NEW
    }
    private lateinit var bindingSplashActivity: ActivitySplashBinding
    private val appViewModel by viewModels<AppViewModel>()
    private var isInitialized = false

    private var progressAnimator: ValueAnimator? = null
    private var isResumed = false
    private var isInitDone = false      // CMP/ads init finished
    private var isFlowStarted = false   // ensure we start only once
    private var isFlowDone = false
    /**
     * Set when the flow starts; onAdDone subtracts it to log how long the ad took.
     */
    private var startTimeMillis = 0L

    /**
     * Reached from the end of the progress animation and from consent failure; finish() drops the
     * splash from the back stack, so Back from MainActivity does not return here.
     */
    private fun moveToHome(){
        "ad load timer finished moving to next home".log()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun startAdFlow() {
        // Called from consent success and from every onResume, so the first call that finds
        // consent done and the activity resumed starts the flow, and later calls return here.
        if (!(isInitDone && isResumed) || isFlowStarted){
            return
        }

        isFlowStarted = true
        startTimeMillis = System.currentTimeMillis()

        adLoadStarted = true
        // onAdDone logs the elapsed time as mm:ss.SSS, for example 75250 ms gives 75 s, so
        // 01:15.250. If the ad fails while paused, the animator stays paused until onResume
        // resumes it and it runs out its remaining time.
        AdLoaders.interAdLoader.loadAndShow(
            lifecycleOwner = this,
            adConfigManager = splashAdConfig,
            adLoadCallback = {
                "ads: showing ad".log()
                isFlowDone = true
                progressAnimator?.pause()
            },
            callbackFailure = {
                "ads: on failed, cancelling timer".log()
                isFlowDone = true
                if (isResumed) progressAnimator?.end() else progressAnimator?.pause()
            },
            onAdDone = {
                val endTimeMillis = System.currentTimeMillis()
                val totalTimeMillis = endTimeMillis - startTimeMillis.toLong()
                Log.d("LoggerTime", "Ad Time : ${totalTimeMillis
                    .let { "%02d:%02d.%03d".format(
                        (it / 1000) / 60,
                        (it / 1000) % 60,
                        it % 1000
                    )}.toString()}")
            },
        )


        Log.d("LoggerTime", "12 Seconds Time start")
        // When ads are skipped, or canLoadAds is false, the shorter 3 s duration is used; 12 s
        // applies only when an ad may actually load.
        val oneAd = AppUtils.shouldSkipAds(this)

        // Animate the progress bar from 0 to its max; wait longer when an ad may load
        val progressBar = (bindingSplashActivity.pbSplash as ProgressBar)
        progressAnimator = if (!oneAd && AppUtils.canLoadAds(this)) {
            ValueAnimator.ofInt(0, progressBar.max).setDuration(12000)
        } else {
            ValueAnimator.ofInt(0, progressBar.max).setDuration(3000)
        }

        progressAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            progressBar.progress = value

        }
        // The end of the animation is the only path to moveToHome. A shown ad only pauses it,
        // so navigation waits until onResume resumes the animator; a failed ad ends it while resumed.
        progressAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Both branches navigate; the first also resets the bar to 0 and marks the flow
                // done.
                if (!isFlowDone){
                    (bindingSplashActivity.pbSplash as ProgressBar).progress = 0
                    isFlowDone = true
                    moveToHome()
                }else {
                    moveToHome()
                }
            }

            // Only the end event matters; a cancelled animator never calls moveToHome.
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // Started after both listeners are attached, so the end callback is always registered.
        progressAnimator?.start()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingSplashActivity = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(bindingSplashActivity.root)
        AppUtils.logScreenEvent(this, "Splash_SCR")
        "SPLASH PROCESS STARTED".log()
        "Online".log()
        // Cutout mode only exists from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        InsetsController(
            window,
            window.decorView
        ).impl.setLightStatusBars(
            !AppHelper.isDarkMode(
                this@SplashActivity
            )
        )
        WindowHelper.setLayoutFullScreen(window, true)

        // The light-status-bar flag is set only in light mode, giving dark icons on a light
        // background; LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status
        // bar.
        window.decorView.systemUiVisibility =
            (if (AppHelper.isDarkMode(this@SplashActivity)) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // Pick the Lottie loading animation that matches the current theme.
        if (AppHelper.isDarkMode(this@SplashActivity)) {
            (bindingSplashActivity.pbSplashLoading as LottieAnimationView).setAnimation(R.raw.splash_loading_dark)
        } else {
            (bindingSplashActivity.pbSplashLoading as LottieAnimationView).setAnimation(R.raw.splash_loading_light)
        }

        // The pref defaults to false when missing, so only the very first launch stores true and
        // uses the first-open config; every later launch uses the second-open one.
        if (!AppHelper.getBooleanPref("is_first_splash_opened", false)){
            AppHelper.putPref(true, "is_first_splash_opened")
            splashAdConfig = AdConfigManager.INTER_AD_SPLASH_FIRST_OPEN_NEW
        }else {
            splashAdConfig = AdConfigManager.INTER_AD_SPLASH_SECOND_OPEN_NEW
        }

        Log.d("InitFlow", "CMP Flow")
        "starting cmp flow".log()
        // On success the ad flow is tried at once; if the activity is not yet resumed, the next
        // onResume starts it instead.
        ConsentManager.getInstance(this).requestConsent(
            activity = this,
            callbackCMPFailure = {
                isFlowDone = true
                moveToHome()
            },
            callbackCMPSuccess = {
                isInitDone = true
                startAdFlow()
                isFlowDone = true
            },
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // With the listeners removed, an animator that ends later can no longer call moveToHome on
        // a destroyed activity.
        progressAnimator?.removeAllListeners()
        progressAnimator?.removeAllUpdateListeners()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // Pausing stops the timeout from elapsing while the splash is hidden, for example while an
        // ad covers it.
        progressAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // On the first resume the animator is still null, so resume does nothing and startAdFlow
        // may create it.
        progressAnimator?.resume()
        startAdFlow()
    }

    override fun onStart() {
        super.onStart()
        UtilsProvider.isProcessTransition(this, false)
    }

}
