/*
 * Gson fills items from the JSON "items" array; the default empty list remains when that key is
 * absent.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.models.api.product_api.book

import androidx.annotation.Keep

import java.util.ArrayList

import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel.Item

import com.google.gson.annotations.SerializedName

@Keep
class ApiBookModel(
    @field:SerializedName("items")
    var items: ArrayList<Item> = arrayListOf()
)
