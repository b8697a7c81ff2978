/*
 * Converts a Drawable to a Bitmap of a given size. A BitmapDrawable's own bitmap is reused or
 * scaled when its config fits; otherwise the drawable is drawn into a new bitmap.
 */
package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.drawableToBitmap(
    width: Int,
    height: Int,
    config: Bitmap.Config? = null
): Bitmap {

    if (this is BitmapDrawable) {
        val bitmap = bitmap ?: throw IllegalArgumentException("bitmap is null")
        // A null config accepts the bitmap's existing config, while a mismatch falls through to
        // redrawing.
        if (config == null || bitmap.config == config) {
            if (width == bitmap.width && height == bitmap.height) {
                // This is the drawable's own bitmap, not a copy.
                return bitmap
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
    }

    // The bounds are saved because drawing must resize them to the target size, and they are
    // restored afterwards.
    val oldLeft = bounds.left
    val oldTop = bounds.top
    val oldRight = bounds.right
    val oldBottom = bounds.bottom

    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)

    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))

    setBounds(oldLeft, oldTop, oldRight, oldBottom)

    return bitmap
}

/**
 * The size comes from the drawable's intrinsic width and height.
 */
fun Drawable.drawableToBitmapDefault(): Bitmap = this.drawableToBitmap(this.intrinsicWidth, this.intrinsicHeight, null)
