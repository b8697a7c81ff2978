/*
 * A full-window activity that takes no touch input, hosts a collapsible bottom banner ad and keeps
 * a static reference to itself. onCreate builds and loads the AdView and hands it to
 * BannerAdListener. A back press either finishes with RESULT_OK or first shows a rating dialog,
 * whose outcome can open FeedbackActivity or finish the activity.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ads.getAdaptiveBannerSize
import app.listeners.BannerAdListener
import app.qrscan.presenter.PermissionCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.RatingDialog2

class TransparentActivity : AppCompatActivity() {

    /**
     * Holds the fl_ad_banner frame; onCreate does not add the AdView to it here, and passes the
     * AdView only to BannerAdListener.
     */
    var adBannerLayout: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent)
        // instance is set before the window and ad setup and is cleared in onDestroy, so other
        // code can reach the activity through the companion.
        instance = this
        // The window takes no touches; they reach whatever lies behind it
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        adBannerLayout = findViewById(R.id.fl_ad_banner)

        val mAdView = AdView(this)
        // The size and the unit id are set before loadAd, which AdView needs before it can load.
        mAdView.setAdSize(mAdView.getAdaptiveBannerSize())
        mAdView.setAdUnitId(
            getString(ADUnitPlacements.RESULT_COLLAPSIBLE_BANNER_AD.adUnitIDAM)
        )

        val bundle = Bundle()
        // The collapsible extra with the value bottom asks AdMob for a banner that collapses
        // toward the bottom edge.
        bundle.putString("collapsible", "bottom")
        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            .build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = BannerAdListener(this, mAdView)
    }

    /**
     * Returning false without calling super drops every touch event, so no view in this activity
     * gets one.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }

    override fun onBackPressed() {
        // The rating dialog is skipped when AppState says a rating was shown or when the
        // rating_bar preference is set.
        if (AppState.isRatingShown || PrefsStore.getInstance(this)
                .getBoolean("rating_bar")
        ) {
            finishWithResult()
        } else {
            // This lambda clears ratingInProgress and then runs the default back action, which
            // finishes without the RESULT_OK that finishWithResult sets.
            val dialog = RatingDialog2(this, {
                AppState.ratingInProgress.set(false)
                super.onBackPressed()
            }, object : PermissionCallback {
                override fun onPermissionGranted() {
                    val intent = Intent(
                        this@TransparentActivity,
                        FeedbackActivity::class.java
                    )
                    startActivityForResult(intent, 100)
                }

                override fun onPermissionDenied() {
                    finishWithResult()
                }

                override fun onRationaleShown() {}

                override fun onPermissionRequested() {}

                override fun onCancel() {
                    finishWithResult()
                }
            }, null)
            dialog.show()
        }

    }

    /**
     * Sets RESULT_OK with an empty Intent before finishing, so the caller sees the same result
     * whether the rating was skipped, denied or cancelled.
     */
    fun finishWithResult() {
        setResult(RESULT_OK, Intent())
        finish()
    }


    companion object {
        /**
         * Points at the most recently created instance, and any instance's onDestroy sets it back
         * to null.
         */
        var instance: TransparentActivity? = null
    }
}
