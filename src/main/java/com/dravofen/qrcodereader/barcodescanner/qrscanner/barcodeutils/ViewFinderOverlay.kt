/*
 * Draws a camera viewfinder: a tinted cover over the whole view with a rounded window cut out and
 * outlined. updateScanningRect must run once the view has a size. It computes the window, stores
 * it in scanningRect and the shared ScanningArea.rect, then requests a redraw.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.barcodeutils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import scanner.ScanningArea
import app.dialogs.dpToPx
import app.dialogs.getActionBarSize

class ViewFinderOverlay(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Window height and width as percentages of the view's height and width.
     */
    private val viewFindPXHeight = 35
    private val viewFindPXWidth = 65
    private val coverPaint: Paint
    private val clearPaint: Paint
    private val strokePaint: Paint
    private val cornerRadius: Float
    var scanningRect: RectF? = null
        private set

    init {
        strokePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.scanner_cover)
            style = Paint.Style.STROKE
            strokeWidth =
                context.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_stroke_width)
                    .toFloat()
        }

        coverPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.scanner_cover)
        }

        clearPaint = Paint().apply {
            strokeWidth = strokePaint.strokeWidth

            // clears the cover inside the viewfinder window
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        cornerRadius = context.resources
            .getDimensionPixelOffset(R.dimen.barcode_reticle_corner_radius)
            .toFloat()
    }

    fun updateScanningRect() {

        // Any exception is swallowed, so scanningRect keeps its previous value, and no redraw is
        // requested.
        try {
            val width = width.toFloat()
            val height = height.toFloat()
            val xFactor = 2
            val yFactor = 2

            val centerX = width / xFactor
            // The vertical center is offset from the middle by getActionBarSize() plus
            // (-50).dpToPx(), so the window is not centered vertically.
            val centerY = height / yFactor - (context.getActionBarSize() + (-50).dpToPx())


            // For a 1000 px wide view the window is 650 px wide: centerX 500, half-width 325, so
            // left is 175 and right is 825.
            val left = centerX - (width * viewFindPXWidth / 100) / xFactor
            val right = centerX + (width * viewFindPXWidth / 100) / xFactor

            // For a 2000 px tall view the window is 700 px tall, spanning 350 px above and below
            // centerY.
            val top = centerY - (height * viewFindPXHeight / 100) / yFactor
            val bottom = centerY + (height * viewFindPXHeight / 100) / yFactor

            scanningRect = RectF(
                left, top, right, bottom
            )
            // The shared ScanningArea.rect gets the same RectF object that scanningRect holds.
            ScanningArea.rect = scanningRect as RectF
            invalidate()
        }catch (ignored:Exception){}
    }

    /**
     * Until updateScanningRect has produced a rectangle, only the default View drawing happens.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val rect: RectF? = scanningRect
        if (rect != null) {
            // The cover goes down first so the CLEAR passes below can erase the window out of it.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), coverPaint)
            clearPaint.style = Paint.Style.FILL
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, clearPaint)
            // A second CLEAR pass with the stroke style also erases the cover under the outer half
            // of the outline's width before the visible outline is drawn.
            clearPaint.style = Paint.Style.STROKE
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, clearPaint)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
        }
    }
}
