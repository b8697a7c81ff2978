/*
 * Raises the seek bar by one step on each click, after logging a zoom event when mainActivity is
 * non-null. The SeekBar clamps progress to its range, so clicks at the maximum change nothing.
 */
package app.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import app.dialogs.AnalyticsLogger

class ZoomInClickListener(
    private val owner: AdHostFragment,
    private val seekBar: AppCompatSeekBar,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val bundle = Bundle()
        owner.mainActivity?.let {
            AnalyticsLogger.logEvent(it, "scanner_fragment_zoom_changed", false)
        }
        seekBar.progress += 1
        seekBar.progress
    }
}
