/*
 * Immutable name and address pair; equality compares both strings.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models

import androidx.annotation.Keep

@Keep
data class SearchEngineModel(val name: String, val address: String)
