package com.dravofen.qrcodereader.barcodescanner.qrscanner.models.api.product_api.book

import androidx.annotation.Keep

import java.util.ArrayList

import m4.c_2

import u8.b_2

@Keep
class ApiBookModel(
    @field:b_2("items")
    var items: ArrayList<c_2> = arrayListOf()
)
