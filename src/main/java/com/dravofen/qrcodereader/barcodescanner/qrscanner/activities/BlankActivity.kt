/*
 * Chooses where each launch goes by reading the PrefsStore flag "splashShowFirstTime". The flag is
 * written before the first redirect, so only a launch that finds it not yet true reaches the
 * splash screen.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.content.Intent
import android.os.Bundle
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.PrefsStore

/** Routes the very first launch to the splash screen and every later launch
 * straight to the main screen, then finishes itself without an animation. */
class BlankActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)

        if (PrefsStore.getInstance(this@BlankActivity).getBoolean("splashShowFirstTime").not()) {
            // The flag is stored before the splash starts, so the next launch goes to the main
            // screen even if the splash is left early.
            PrefsStore.getInstance(this@BlankActivity).putBoolean("splashShowFirstTime", true)

            val intent = Intent(this@BlankActivity, SplashActivity::class.java)
            intent.putExtra("isFirstTimeFromSplash", true)
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
        } else {
            // This is false when the launching intent lacks the extra, and the main screen
            // receives the same value.
            val changeSystem = intent.getBooleanExtra("default_change_system", false)
            val mainIntent = Intent(this@BlankActivity, MainActivityKt::class.java)
            if (changeSystem) {
                mainIntent.putExtra("default_change_system", true)
            } else {
                mainIntent.putExtra("default_change_system", false)
            }
            // Tells the main screen that it was not reached through the splash screen.
            mainIntent.putExtra("isFirstTimeFromSplash", false)
            startActivity(mainIntent)
            overridePendingTransition(0, 0)
            finish()
        }


    }
}
