/*
 * Gson model for a book's volume details, read from the JSON keys named in each field's
 * annotation. Every field is nullable with a null default, so a key missing from the response just
 * leaves that field null.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Readers of this model have to null-check each field, since any of them may be absent from a
 * given result.
 */
@Keep
data class VolumeInfo(
    @SerializedName("authors")
    val authors: List<String>? = null,
    @SerializedName("imageLinks")
    val imageLinks: ImageLinks? = null,
    @SerializedName("industryIdentifiers")
    val industryIdentifiers: List<IndustryIdentifier>? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("panelizationSummary")
    val panelizationSummary: PanelizationSummary? = null,
    @SerializedName("printType")
    val printType: String? = null,
    @SerializedName("publishedDate")
    val publishedDate: String? = null,
    @SerializedName("publisher")
    val publisher: String? = null,
    @SerializedName("readingModes")
    val readingModes: ReadingModes? = null,
    @SerializedName("title")
    val title: String? = null
)
