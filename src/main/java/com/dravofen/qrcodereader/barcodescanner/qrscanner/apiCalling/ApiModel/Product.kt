/*
 * Holds the product object of a lookup response; @Keep and each @SerializedName keep the JSON key
 * mapping intact if code shrinking renames members.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Product(
    @SerializedName("image_url")
    val image_url: String? = null,
    @SerializedName("ingredients_text")
    val ingredients_text: String? = null,
    @SerializedName("nutrition_grades_tags")
    val nutrition_grades_tags: List<String?>? = null,
    @SerializedName("product_name")
    val product_name: String? = null
)
