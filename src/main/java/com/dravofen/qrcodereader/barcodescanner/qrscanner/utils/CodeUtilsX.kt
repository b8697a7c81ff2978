/*
 * Reads one code out of a still bitmap with ZXing. The bitmap's pixels go into a luminance source,
 * which is decoded first with the hybrid binarizer and, if that finds nothing, again with the
 * global histogram binarizer; null comes back only when both fail.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.utils

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer

/** ZXing decoding of a still image. */
object CodeUtilsX {
    /** The first code ZXing finds in the bitmap (any format), or null when there is none. */
    @JvmStatic
    fun parseCodeResult(bitmap: Bitmap): Result? {
        val width = bitmap.width
        val height = bitmap.height
        // One int per pixel in row-major order, so a 300×300 bitmap gives 90000 entries.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val source = RGBLuminanceSource(width, height, pixels)
        // TRY_HARDER makes the reader spend more time per image, which suits a single still
        // picture.
        val hints = mapOf(DecodeHintType.TRY_HARDER to true)
        val reader = MultiFormatReader()
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)), hints)
        } catch (e: NotFoundException) {
            // The same source is read again with a whole-image threshold, which can find a code
            // the local-threshold pass missed.
            try {
                reader.decode(BinaryBitmap(GlobalHistogramBinarizer(source)), hints)
            } catch (e: NotFoundException) {
                null
            }
        }
    }
}
