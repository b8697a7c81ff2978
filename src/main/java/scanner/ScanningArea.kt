package scanner

import android.graphics.RectF

/**
 * The scan window on screen: ViewFinderOverlay publishes the rectangle it draws, the scanner
 * overlays (QRCoverView) draw their corners around it.
 */
object ScanningArea {
    @JvmField
    var rect: RectF = RectF()
}
