package app.listeners

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import kotlin.math.hypot

/**
 * Moves (one finger) and zooms (two fingers) the picture of the gallery-scan ImageView, so a code in
 * it can be brought under the scan frame. At the first touch the view switches to a MATRIX scale type
 * that starts from the matrix the picture was drawn with.
 */
class ImageTouchListener : View.OnTouchListener {
    private val matrix = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val view = v as ImageView
        if (view.scaleType != ImageView.ScaleType.MATRIX) {
            matrix.set(view.imageMatrix)
            view.scaleType = ImageView.ScaleType.MATRIX
            view.imageMatrix = matrix
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> lastSpan = span(event)
            MotionEvent.ACTION_POINTER_UP -> {
                // The finger that stays goes on moving the picture from where it is.
                val stays = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(stays)
                lastY = event.getY(stays)
                lastSpan = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount >= 2) {
                    val span = span(event)
                    if (lastSpan > 0f) {
                        val scale = span / lastSpan
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)
                    }
                    lastSpan = span
                } else {
                    matrix.postTranslate(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                }
                view.imageMatrix = matrix
            }
        }
        return true
    }

    private fun span(event: MotionEvent): Float =
        hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
}
