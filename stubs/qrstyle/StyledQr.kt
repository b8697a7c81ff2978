// Stand-in for the styled-QR drawing library (custom-qr-generator, vector API), which the registry does not
// serve. It draws what the options ask for -- solid or vertical-gradient colours, pixel / eye-frame / eye-ball
// shapes and a centred logo -- over a QR matrix from ZXing core. Type and member names are the ones the app's
// code uses; only the members it calls.
package qrstyle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** The text a QR code carries. */
interface QrData {
    fun encode(): String

    class Text(private val value: String) : QrData {
        override fun encode(): String = value
    }
}

sealed class ColorScheme {
    class SolidColor(val color: Int) : ColorScheme()
    class GradientColors(val startColor: Int, val endColor: Int, val direction: GradientDirection) : ColorScheme() {
        enum class GradientDirection { Vertical }
    }
}

/** Colours of the dark parts: background = data pixels, foreground = eye balls, finder = eye frames. */
class ColorBuilder {
    internal var pixels: ColorScheme = ColorScheme.SolidColor(Color.BLACK)
    internal var balls: ColorScheme = ColorScheme.SolidColor(Color.BLACK)
    internal var frames: ColorScheme = ColorScheme.SolidColor(Color.BLACK)
    fun background(scheme: ColorScheme) { pixels = scheme }
    fun foreground(scheme: ColorScheme) { balls = scheme }
    fun finder(scheme: ColorScheme) { frames = scheme }
}

/** Data-pixel shapes; the number sets the size (1 = full cell) or roundness. */
open class PatternShape internal constructor(internal val kind: Int, internal val f: Float = 1f) {
    object Default : PatternShape(0)
    class Style1(f: Float) : PatternShape(1, f)
    class Style2(f: Float) : PatternShape(2, f)
    class Style4 : PatternShape(4)
    class Style5(f: Float) : PatternShape(5, f)
    class Style6(f: Float) : PatternShape(6, f)
    object Style7 : PatternShape(7)
    class Style8(f: Float) : PatternShape(8, f)
    class Style9(f: Float) : PatternShape(9, f)
    class Style10(f: Float) : PatternShape(10, f)
    class Style11(f: Float) : PatternShape(11, f)
    class Style12(f: Float) : PatternShape(12, f)
}

/** Eye frames (7x7 rings). */
open class EdgeShape internal constructor(internal val rounded: Boolean) {
    object Default : EdgeShape(false)
    class Style2 : EdgeShape(true)
}

/** Eye balls (3x3 centres): Style3 rounds the corners by `percent` of the half size, Style5 is a circle. */
open class CornerShape internal constructor(internal val percent: Int) {
    object Default : CornerShape(0)
    class Style3(size: Float, percent: Int) : CornerShape(percent)
    class Style5(size: Float, percent: Int) : CornerShape(100)
}

class QrShapesBuilder {
    internal var pattern: PatternShape = PatternShape.Default
    internal var edge: EdgeShape = EdgeShape.Default
    internal var corner: CornerShape = CornerShape.Default
    fun setPattern(shape: PatternShape) { pattern = shape }
    fun setEdge(shape: EdgeShape) { edge = shape }
    fun setCorner(shape: CornerShape) { corner = shape }
}

class LogoBuilder {
    internal var drawable: Drawable? = null
    internal var size = 0f
    internal var clearBehind = false
    fun setDrawable(d: Drawable) { drawable = d }
    /** A fifth of the code's width. */
    fun applyDefaultSize() { size = .2f }
    /** Square logo on a cleared square (no pixels under it). */
    fun applyDefaultShape() { clearBehind = true }
}

class QrOptions internal constructor(
    internal val padding: Float, internal val background: Int,
    internal val colors: ColorBuilder, internal val shapes: QrShapesBuilder, internal val logo: LogoBuilder?
)

class QrOptionsBuilder {
    private var padding = 0f
    private var background = Color.TRANSPARENT
    private val colors = ColorBuilder()
    private val shapes = QrShapesBuilder()
    private var logo: LogoBuilder? = null
    /** A quiet zone of a tenth of the width on each side. */
    fun defaultPadding() { padding = .1f }
    fun defaultBackground() { background = Color.WHITE }
    fun colors(block: (ColorBuilder) -> Unit) { block(colors) }
    /**
     * centralSymmetry is ignored in this stub; the library's shapes builder uses it.
     */
    fun shapes(centralSymmetry: Boolean, block: (QrShapesBuilder) -> Unit) { block(shapes) }
    fun logo(block: (LogoBuilder) -> Unit) { logo = LogoBuilder().also(block) }
    internal fun build() = QrOptions(padding, background, colors, shapes, logo)
}

fun createQrOptions(block: (QrOptionsBuilder) -> Unit): QrOptions = QrOptionsBuilder().also(block).build()

class QrCodeDrawable(data: QrData, private val options: QrOptions) : Drawable() {
    private val matrix = QRCodeWriter().encode(
        data.encode(), BarcodeFormat.QR_CODE, 0, 0,
        mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 0, EncodeHintType.CHARACTER_SET to "UTF-8")
    )

    override fun draw(canvas: Canvas) {
        val b = bounds
        val side = minOf(b.width(), b.height()).toFloat()
        val n = matrix.width
        val left = b.left + options.padding * side
        val top = b.top + options.padding * side
        val cell = side * (1 - 2 * options.padding) / n
        canvas.drawColor(options.background)
        fun paint(scheme: ColorScheme) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            when (scheme) {
                is ColorScheme.SolidColor -> color = scheme.color
                is ColorScheme.GradientColors -> shader = LinearGradient(0f, top, 0f, top + n * cell, scheme.startColor, scheme.endColor, Shader.TileMode.CLAMP)
            }
        }
        val logo = options.logo?.takeIf { it.drawable != null }
        val logoRect = logo?.let {
            val s = side * (1 - 2 * options.padding) * it.size
            RectF(left + (n * cell - s) / 2, top + (n * cell - s) / 2, left + (n * cell + s) / 2, top + (n * cell + s) / 2)
        }
        val eyes = listOf(0 to 0, n - 7 to 0, 0 to n - 7)
        fun inEye(x: Int, y: Int) = eyes.any { (ex, ey) -> x in ex until ex + 7 && y in ey until ey + 7 }
        val pixelPaint = paint(options.colors.pixels)
        for (y in 0 until n) for (x in 0 until n) {
            if (!matrix[x, y] || inEye(x, y)) continue
            val r = RectF(left + x * cell, top + y * cell, left + (x + 1) * cell, top + (y + 1) * cell)
            if (logoRect != null && logo?.clearBehind == true && RectF.intersects(logoRect, r)) continue
            drawPixel(canvas, r, options.shapes.pattern, pixelPaint)
        }
        val framePaint = paint(options.colors.frames)
        val ballPaint = paint(options.colors.balls)
        for ((ex, ey) in eyes) {
            val outer = RectF(left + ex * cell, top + ey * cell, left + (ex + 7) * cell, top + (ey + 7) * cell)
            val inner = RectF(outer.left + cell, outer.top + cell, outer.right - cell, outer.bottom - cell)
            val radius = if (options.shapes.edge.rounded) 2 * cell else 0f
            canvas.drawPath(Path().apply {
                fillType = Path.FillType.EVEN_ODD
                addRoundRect(outer, radius, radius, Path.Direction.CW)
                addRoundRect(inner, radius * .6f, radius * .6f, Path.Direction.CW)
            }, framePaint)
            val ball = RectF(outer.left + 2 * cell, outer.top + 2 * cell, outer.right - 2 * cell, outer.bottom - 2 * cell)
            val r = 1.5f * cell * options.shapes.corner.percent / 100f
            canvas.drawRoundRect(ball, r, r, ballPaint)
        }
        if (logoRect != null) {
            val d = logo!!.drawable!!
            d.setBounds(logoRect.left.toInt(), logoRect.top.toInt(), logoRect.right.toInt(), logoRect.bottom.toInt())
            d.draw(canvas)
        }
    }

    private fun drawPixel(canvas: Canvas, r: RectF, shape: PatternShape, p: Paint) {
        val c = r.width()
        val cx = r.centerX()
        val cy = r.centerY()
        when (shape.kind) {
            1, 8 -> canvas.drawCircle(cx, cy, c / 2 * shape.f * (if (shape.kind == 8) .75f else 1f), p)
            2, 9 -> canvas.drawRoundRect(r, c / 2 * shape.f * (if (shape.kind == 2) .6f else 1f), c / 2 * shape.f, p)
            4, 10 -> canvas.drawPath(Path().apply {
                moveTo(cx, r.top); lineTo(r.right, cy); lineTo(cx, r.bottom); lineTo(r.left, cy); close()
            }, p)
            5 -> canvas.drawRoundRect(RectF(cx - c * .35f, r.top, cx + c * .35f, r.bottom), c * .35f * shape.f, c * .35f * shape.f, p)
            6 -> canvas.drawRoundRect(RectF(r.left, cy - c * .35f, r.right, cy + c * .35f), c * .35f * shape.f, c * .35f * shape.f, p)
            7 -> canvas.drawPath(Path().apply {
                for (i in 0 until 10) {
                    val a = Math.PI / 5 * i - Math.PI / 2
                    val rad = if (i % 2 == 0) c / 2 else c / 5
                    val px = cx + (rad * Math.cos(a)).toFloat()
                    val py = cy + (rad * Math.sin(a)).toFloat()
                    if (i == 0) moveTo(px, py) else lineTo(px, py)
                }
                close()
            }, p)
            11 -> canvas.drawRect(RectF(cx - c * .4f * shape.f, cy - c * .4f * shape.f, cx + c * .4f * shape.f, cy + c * .4f * shape.f), p)
            12 -> {
                canvas.drawRect(RectF(cx - c * .2f, r.top, cx + c * .2f, r.bottom), p)
                canvas.drawRect(RectF(r.left, cy - c * .2f, r.right, cy + c * .2f), p)
            }
            else -> canvas.drawRect(r, p)
        }
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
