package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens. Each screen wraps its own base context (locale, fonts) in
 * attachBaseContext, so nothing more is shared here.
 */
abstract class BaseActivity : AppCompatActivity()
