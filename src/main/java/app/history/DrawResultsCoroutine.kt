/*
 * Plays sound and vibration according to stored preferences. It then copies the scanned bitmap,
 * outlines each barcode's bounding box on the copy, centers an arrow marker tinted by the chosen
 * color scheme on each box, and shows the copy before calling revealResults. If any step of the
 * drawing throws, scan stays null and onResultError is called with flagW.
 */
package app.history

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import app.dialogs.PrefsStore
import app.dialogs.flagW
import app.dialogs.onResultError
import app.graphics.drawableToBitmapDefault
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Plays the scan feedback, then draws the bounds of each scanned barcode and an arrow marker
 * in the selected color scheme on a copy of the bitmap and shows it. Reports an error if drawing fails.
 */
suspend fun AdHostFragment.drawResultsCoroutine(
    results: List<Barcode>,
    bitmap: Bitmap
) {
    // Both preferences are read again on every call, so a change applies from the next scan.
    vibrationEnabled = prefsStore!!.getBoolean("vibration")
    soundEnabled = prefsStore!!.getBoolean("sound")
    if (soundEnabled) {
        playSound()
    }
    if (vibrationEnabled) {
        vibrate()
    }
    Log.e(tag, "BarcodeScanning2: " + results.size)
    // resultBitmap keeps the unmarked original, and all drawing goes onto a mutable copy.
    resultBitmap = bitmap
    var scan: Bitmap? = null
    try {
        // Passing true makes the copy mutable so Canvas can draw on it. A null config throws at
        // the !! and ends up in the error path.
        val copy: Bitmap = bitmap.copy(bitmap.config!!, true)
        val selectedColorScheme =
            PrefsStore.getInstance(appContext).getInt("selected_color_scheme")
        val canvas = Canvas(copy)
        val paint = Paint()
        // The stored scheme value is used directly as the ARGB stroke color.
        paint.color = selectedColorScheme
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        // Positions 0 to 11 pick one of twelve arrow drawables, and any other position yields
        // null.
        val drawable: Drawable? = when (PrefsStore.getInstance(appContext)
            .getInt("selected_color_scheme_position")) {
            0 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color1)
            1 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color2)
            2 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color3)
            3 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color4)
            4 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color5)
            5 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color6)
            6 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color7)
            7 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color8)
            8 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color9)
            9 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color10)
            10 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color11)
            11 -> resources.getDrawable(R.drawable.ic_next_arrow_1_color12)
            else -> null
        }
        // A null drawable falls back to the first arrow variant, so the !! below only fails if
        // that resource lookup does.
        val arrowDrawable: Drawable? = drawable ?: resources.getDrawable(R.drawable.ic_next_arrow_1_color1)
        val forward = arrowDrawable!!.drawableToBitmapDefault()
        for (i2 in results.indices) {
            val r = results[i2] ?: continue
            val rect = r.boundingBox ?: continue
            canvas.drawRect(rect, paint)
            // The arrow is centered on the box. For example, left 100, right 300 and an arrow 40
            // wide give x = 200 - 20 = 180. Integer division drops the half pixel on odd sizes.
            canvas.drawBitmap(
                forward,
                (((rect.left + rect.right) / 2 - forward.width / 2).toFloat()),
                (((rect.top + rect.bottom) / 2 - forward.height / 2).toFloat()),
                null
            )
        }
        if (resultView != null) resultView!!.visibility = View.GONE
        if (resultImage != null) resultImage!!.setImageBitmap(copy)
        revealResults()
        scan = copy
    } catch (_: Exception) {
    }
    // scan is set as the last step inside try, so it is null only when an exception was swallowed.
    if (scan == null) {
        onResultError?.invoke(flagW)
    }
}
