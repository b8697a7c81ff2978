/*
 * Supplies the colors for a styled QR code as a ColorBuilder lambda, giving background, foreground
 * and finder the same scheme. A set secondColor yields a vertical gradient from firstColor to
 * secondColor; otherwise all three get a solid firstColor. firstColor must be non-null in both
 * paths, or the !! throws.
 */
package app.dialogs

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel
import qrstyle.ColorScheme
import qrstyle.ColorBuilder

class ColorStyleBuilder(
    private val style: QrStyleModel,
    private val context: Context
) : Function1<ColorBuilder, Unit> {

    override fun invoke(colors: ColorBuilder): Unit {
        if (style.secondColor != null) {
            colors.background(
                ColorScheme.GradientColors(
                    style.firstColor!!,
                    style.secondColor!!,
                    ColorScheme.GradientColors.GradientDirection.Vertical
                )
            )
            colors.foreground(
                ColorScheme.GradientColors(
                    style.firstColor!!, style.secondColor!!, ColorScheme.GradientColors.GradientDirection.Vertical
                )
            )
            colors.finder(
                ColorScheme.GradientColors(
                    style.firstColor!!, style.secondColor!!, ColorScheme.GradientColors.GradientDirection.Vertical
                )
            )
        } else {
            var color = style.firstColor!!
            // Pure black or pure white as the solid color is replaced by R.color.pureBlack; any
            // other color is used as is.
            if (color == Color.BLACK || color == Color.WHITE) color =
                ContextCompat.getColor(context, R.color.pureBlack)
            colors.background(ColorScheme.SolidColor(color))
            colors.foreground(ColorScheme.SolidColor(color))
            colors.finder(ColorScheme.SolidColor(color))
        }
    }
}
