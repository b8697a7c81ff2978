package com.dravofen.qrcodereader.barcodescanner.qrscanner.databinding

import android.view.View
import android.widget.ImageView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

/**
 * View binding of layout feedback_item_list, written by hand (no view-binding generator in this
 * build).
 */
class FeedbackItemListBinding private constructor(
    val root: View,
    val ivFeedbackImage: ImageView,
    val ivCancelImage: ImageView,
    val ivCameraBtn: ImageView
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FeedbackItemListBinding(
            view,
            view.findViewById(R.id.ivFeedbackImage),
            view.findViewById(R.id.ivCancelImage),
            view.findViewById(R.id.ivCameraBtn)
        )
    }
}
