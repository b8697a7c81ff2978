/*
 * Pairs an app's display name and icon with its package name.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

@Keep
data class AppsItem(
    val appName: String,
    val appIcon: Drawable,
    val packageName: String
)
