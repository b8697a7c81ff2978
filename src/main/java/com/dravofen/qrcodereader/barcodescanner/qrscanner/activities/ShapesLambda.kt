package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import qrbuilder.ShapeBuilder
import qrstyle.FirstShapeStyle
import qrstyle.SecondShapeStyle
import qrstyle.ThirdShapeStyle

/**
 * Applies the three captured styles to a ShapeBuilder in order: first, second, then third.
 */
internal class ShapesLambda(
    private val firstShape: FirstShapeStyle,
    private val secondShape: SecondShapeStyle,
    private val thirdShape: ThirdShapeStyle
) : Function1<ShapeBuilder, Unit> {
    override fun invoke(shapes: ShapeBuilder) {
        shapes.setFirstShape(firstShape)
        shapes.setSecondShape(secondShape)
        shapes.setThirdShape(thirdShape)
        return
    }
}
