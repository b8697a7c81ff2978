package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.os.Bundle
import android.view.View
import ads.isPremium
import ads.loadNativeAdSimple
import app.dialogs.PrefsStore
import app.listeners.ClickDispatcher
import app.listeners.HelpNativeAdLambda
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

/**
 * Help page opened from Settings: how the app's parts are used, with a small native ad under it for
 * users who have not bought ad removal.
 */
class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        findViewById<View>(R.id.help_back).setOnClickListener(ClickDispatcher(this, 2))
        if (!isPremium(this)) {
            loadNativeAdSimple(
                this,
                R.layout.ad_unified_small,
                ADUnitPlacements.MAIN_NATIVE_AD,
                HelpNativeAdLambda(this, PrefsStore.getInstance(this).getInt("selected_color_scheme")),
                null,
                null
            )
        }
    }
}
