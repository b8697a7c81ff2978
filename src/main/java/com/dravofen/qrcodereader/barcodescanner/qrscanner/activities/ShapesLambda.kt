/*
 * Holds one pattern, edge and corner shape fixed at construction and applies them, in that order,
 * to a QrShapesBuilder each time it is invoked.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import qrstyle.CornerShape
import qrstyle.EdgeShape
import qrstyle.PatternShape
import qrstyle.QrShapesBuilder

internal class ShapesLambda(
    private val firstShape: PatternShape,
    private val secondShape: EdgeShape,
    private val thirdShape: CornerShape
) : Function1<QrShapesBuilder, Unit> {
    override fun invoke(shapes: QrShapesBuilder) {
        shapes.setPattern(firstShape)
        shapes.setEdge(secondShape)
        shapes.setCorner(thirdShape)
        return
    }
}
