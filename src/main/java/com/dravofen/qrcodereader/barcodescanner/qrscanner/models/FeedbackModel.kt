/*
 * Holds an optional image Uri, which stays null until one is assigned.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import android.net.Uri

import androidx.annotation.Keep

@Keep
data class FeedbackModel(
    var imageUri: Uri? = null
)
