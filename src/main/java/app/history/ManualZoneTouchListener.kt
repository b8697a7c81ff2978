/*
 * Lets the user pick one of several detected codes by tapping it. On a press it turns the touch
 * position into an integer point. It checks the point against each box in the fragment's manual
 * scanning list, in list order. The first box hit is drawn on the scan bitmap.
 */
package app.history

import android.graphics.Point
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.dialogs.RectHolder

class ManualZoneTouchListener(private val fragment: AdHostFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val p = Point()
            // Coordinates are truncated, so a touch at 12.7 becomes 12.
            p.x = event.x.toInt()
            p.y = event.y.toInt()
            if (fragment.manualScanningList.isNotEmpty()) {
                // Each miss logs once, so a tap that hits the third box logs two misses before
                // drawing.
                fragment.manualScanningList.forEach {
                    val l = it.boundingBox?.let { it1 -> RectHolder(it1) }
                    val isHit: Boolean = l?.pointWithinBarcode(p) ?: false
                    if (isHit) {
                        Log.e(
                            fragment.TAG,
                            "drawManualCanvas:" + "${it.boundingBox?.left} " + "right = ${it.boundingBox?.right}"
                        )
                        // Without a scan bitmap, a hit draws nothing but still ends the loop.
                        fragment.scanBitmap?.let { it1 ->
                            fragment.drawManualCanvas(
                                it,
                                it1
                            )
                        }
                        return true
                    } else {
                        Log.e(fragment.TAG, "onTouchZoneQRNotFound: ")
                    }
                }
            }
        }
        // The event is consumed whether or not a box was hit, and for every action, not only
        // presses.
        return true
    }

}
