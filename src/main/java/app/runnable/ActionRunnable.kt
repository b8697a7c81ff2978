/*
 * Runs one of three UI actions, chosen by kind, whenever the Runnable is run; target is cast to
 * the type its kind needs, and unmatched kinds do nothing.
 */
package app.runnable

import android.app.Activity
import androidx.core.app.ActivityCompat
import app.history.AdHostFragment
import app.dialogs.RatingDialog

class ActionRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // target must be an Activity for kind 0, or this cast throws ClassCastException.
                val activity = target as Activity
                if (!activity.isFinishing) {
                    // From API 28 the platform recreate is used directly; androidx handles the older
                    // versions.
                    ActivityCompat.recreate(activity)
                }
                return
            }

            4 -> {
                val fragment = target as AdHostFragment
                fragment.scanOverlay?.updateScanningRect()
                return
            }

            5 -> {
                val dialog = target as RatingDialog
                dialog.ratingBar?.rating = 1.0f
                return
            }

        }
    }
}
