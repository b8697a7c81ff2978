package com.dravofen.qrcodereader.barcodescanner.qrscanner.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical list layout of the history tabs and the batch scan results.
 */
class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context)
