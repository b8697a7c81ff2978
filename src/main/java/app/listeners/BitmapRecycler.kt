/*
 * Recycles up to three bitmaps once printing finishes and then drops the references. Null slots
 * are skipped, so any of them may be absent.
 */
package app.listeners

import android.graphics.Bitmap
import androidx.print.PrintHelper

class BitmapRecycler(
    var first: Bitmap?,
    var second: Bitmap?,
    var third: Bitmap?,
) : PrintHelper.OnPrintFinishCallback {
    override fun onFinish() {
        first?.recycle()
        second?.recycle()
        third?.recycle()
        first = null
        second = null
        third = null
    }
}
