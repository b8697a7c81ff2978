/*
 * Applies one color choice to a QR style builder and records it on the activity's styleModel.
 * Gradient mode builds a vertical gradient from the activity's primary and secondary colors;
 * otherwise one solid color is used. The same scheme goes to the background, foreground and
 * finder.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import qrstyle.ColorBuilder
import qrstyle.ColorScheme

class ColorStyleLambda(
    private val useGradient: Boolean,
    private val activity: AdvanceQrActivity,
    private val colorValue: Int,
) : (ColorBuilder) -> Unit {
    override fun invoke(colors: ColorBuilder) {
        if (useGradient) {
            // styleModel is nullable; when it is null the builder is still colored and only the
            // record is skipped.
            activity.styleModel?.firstColor = activity.primaryColor
            activity.styleModel?.secondColor = activity.secondaryColor
            colors.background(ColorScheme.GradientColors(
                activity.primaryColor,
                activity.secondaryColor,
                ColorScheme.GradientColors.GradientDirection.Vertical))
            colors.foreground(ColorScheme.GradientColors(
                activity.primaryColor,
                activity.secondaryColor,
                ColorScheme.GradientColors.GradientDirection.Vertical))
            colors.finder(ColorScheme.GradientColors(
                activity.primaryColor,
                activity.secondaryColor,
                ColorScheme.GradientColors.GradientDirection.Vertical))
        } else {
            var color = colorValue
            // A colorValue of -1 is replaced by the pureBlack resource color, while any other
            // value is used as given.
            if (color == -1) color = ContextCompat.getColor(activity, R.color.pureBlack)
            activity.styleModel?.firstColor = color
            // secondColor is cleared so the stored style does not keep a second color from an
            // earlier gradient choice.
            activity.styleModel?.secondColor = null
            colors.background(ColorScheme.SolidColor(color))
            colors.foreground(ColorScheme.SolidColor(color))
            colors.finder(ColorScheme.SolidColor(color))
        }
    }
}
