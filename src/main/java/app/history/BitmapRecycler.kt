/*
 * Frees up to three bitmaps once a print job finishes, acting as the print helper's finish
 * callback. The bitmaps sit in shared reference cells, so clearing a cell here also clears it for
 * any other code holding the same cell. Every value of kind takes the same steps.
 */
package app.history

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref

class BitmapRecycler(
    val firstBitmap: Ref.ObjectRef<Bitmap?>,
    val secondBitmap: Ref.ObjectRef<Bitmap?>,
    val thirdBitmap: Ref.ObjectRef<Bitmap?>,
    val kind: Int
) : androidx.print.PrintHelper.OnPrintFinishCallback {

    override fun onFinish() {
        when (kind) {
            0 -> {
                firstBitmap.element?.recycle()
                secondBitmap.element?.recycle()
                thirdBitmap.element?.recycle()

                // Cells are cleared after all three recycles, so holders of these cells see null
                // rather than a bitmap whose pixel memory has been freed.
                thirdBitmap.element = null
                secondBitmap.element = null
                firstBitmap.element = null
            }

            else -> {
                firstBitmap.element?.recycle()
                secondBitmap.element?.recycle()
                thirdBitmap.element?.recycle()

                thirdBitmap.element = null
                secondBitmap.element = null
                firstBitmap.element = null
            }
        }
    }
}
