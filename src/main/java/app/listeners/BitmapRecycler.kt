package app.listeners

import android.graphics.Bitmap
import androidx.print.PrintHelper
import kotlin.jvm.internal.Ref

class BitmapRecycler(
    val first: Ref.ObjectRef<Bitmap?>,
    val second: Ref.ObjectRef<Bitmap?>,
    val third: Ref.ObjectRef<Bitmap?>,
) : PrintHelper.OnPrintFinishCallback {
    /**
     * Runs when printing ends. Clearing the refs after recycling leaves later readers with null
     * instead of a recycled bitmap.
     */
    override fun onFinish() {
        first.element?.recycle()
        second.element?.recycle()
        third.element?.recycle()
        first.element = null
        second.element = null
        third.element = null
    }
}
