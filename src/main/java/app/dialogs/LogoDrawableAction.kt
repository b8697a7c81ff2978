/*
 * Logo callback that wraps the bitmap currently in bitmapRef as a BitmapDrawable using the
 * context's resources, sets it, then applies the default size and shape.
 */
package app.dialogs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import qrstyle.LogoBuilder
import kotlin.jvm.internal.Ref

class LogoDrawableAction(
    val context: Context,
    val bitmapRef: Ref.ObjectRef<Bitmap?>
) : (LogoBuilder) -> Unit {
    override fun invoke(logoStyle: LogoBuilder) {
        logoStyle.setDrawable(BitmapDrawable(context.resources, bitmapRef.element))
        logoStyle.applyDefaultSize()
        logoStyle.applyDefaultShape()
    }
}
