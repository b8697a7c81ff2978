/*
 * Turns the pattern and edge drawable ids chosen in a QrStyleModel into QR shape objects and
 * applies them to a QrShapesBuilder. The caller shares the three Refs with this class. invoke
 * writes the chosen shapes into them and then passes their contents to the builder, so any value
 * it does not replace keeps whatever the caller or an earlier call put there.
 */
package app.dialogs

import qrstyle.CornerShape
import qrstyle.EdgeShape
import qrstyle.PatternShape
import qrstyle.QrShapesBuilder
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel
import kotlin.jvm.internal.Ref

class QrShapeConfigurer(
    val style: QrStyleModel?,
    val patternRef: Ref.ObjectRef<PatternShape>,
    val edgeRef: Ref.ObjectRef<EdgeShape>,
    val cornerRef: Ref.ObjectRef<CornerShape>
) : (QrShapesBuilder) -> Unit {

    override fun invoke(shapes: QrShapesBuilder) {
        // A null style or an unlisted pattern id takes the else branch and keeps the current
        // pattern. Both ic_new_style_2 and ic_new_style_3 map to Style2, with 1f and 0.6f
        // respectively.
        patternRef.element = when (style?.pattern) {
            R.drawable.ic_new_style_1 -> PatternShape.Style1(1f)
            R.drawable.ic_new_style_2 -> PatternShape.Style2(1f)
            R.drawable.ic_new_style_3 -> PatternShape.Style2(0.6f)
            R.drawable.ic_new_style_4 -> PatternShape.Style4()
            R.drawable.ic_new_style_5 -> PatternShape.Style5(1f)
            R.drawable.ic_new_style_6 -> PatternShape.Style6(1f)
            R.drawable.ic_new_style_7 -> PatternShape.Style7
            R.drawable.ic_new_style_8 -> PatternShape.Style8(1f)
            R.drawable.ic_new_style_9 -> PatternShape.Style9(1f)
            R.drawable.ic_new_style_10 -> PatternShape.Style10(1f)
            R.drawable.ic_new_style_11 -> PatternShape.Style11(1f)
            R.drawable.ic_new_style_12 -> PatternShape.Style12(1f)
            R.drawable.ic_none_01 -> PatternShape.Default
            else -> patternRef.element
        }

        // This when has no else, so a null style or an unlisted edge id changes neither edgeRef
        // nor cornerRef. Each listed id sets both, for example ic_corner_3_01 gives
        // EdgeShape.Style2 with CornerShape.Style3(0f, 62).
        when (style?.edges) {
            R.drawable.ic_corner_2 -> {
                edgeRef.element = EdgeShape.Style2()
                cornerRef.element = CornerShape.Default
            }

            R.drawable.ic_corner_3_01 -> {
                edgeRef.element = EdgeShape.Style2()
                cornerRef.element = CornerShape.Style3(0f, 62)
            }

            R.drawable.ic_corner_4 -> {
                edgeRef.element = EdgeShape.Default
                cornerRef.element = CornerShape.Style3(0f, 62)
            }

            R.drawable.ic_corner_5 -> {
                edgeRef.element = EdgeShape.Default
                cornerRef.element = CornerShape.Style5(1f, 2)
            }

            R.drawable.ic_corner_6 -> {
                edgeRef.element = EdgeShape.Style2()
                cornerRef.element = CornerShape.Style5(1f, 2)
            }

            R.drawable.ic_corner_7 -> {
                edgeRef.element = EdgeShape.Default
                cornerRef.element = CornerShape.Style3(1f, 36)
            }

            R.drawable.ic_corner_8 -> {
                edgeRef.element = EdgeShape.Style2()
                cornerRef.element = CornerShape.Style3(1f, 36)
            }

            R.drawable.ic_corner_9 -> {
                edgeRef.element = EdgeShape.Default
                cornerRef.element = CornerShape.Style3(1f, 24)
            }

            R.drawable.ic_corner_10 -> {
                edgeRef.element = EdgeShape.Style2()
                cornerRef.element = CornerShape.Style3(1f, 24)
            }

            R.drawable.ic_none_01 -> {
                edgeRef.element = EdgeShape.Default
                cornerRef.element = CornerShape.Default
            }
        }

        // The builder receives the Refs' current values, whether they were just assigned above or
        // left from before.
        shapes.setPattern(patternRef.element)
        shapes.setEdge(edgeRef.element)
        shapes.setCorner(cornerRef.element)
    }
}
