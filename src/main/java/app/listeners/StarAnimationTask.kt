package app.listeners

import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity

/**
 * The favourite star's delayed steps on the result screen (ClickActionHandler(7)). Kind 6 stops and
 * hides the star animation; 5 (star set) and 7 (star cleared) write the bookmark flag to the item's
 * row, as GenerateResultActivity's BookmarkSaveTask / BookmarkUpdateTask do.
 */
class StarAnimationTask(private val activity: UpdatedScannedBarcodeInfoActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                activity.starAnimation?.cancelAnimation()
                activity.starAnimation?.visibility = View.GONE
            }
            else -> {
                activity.prefs?.putInt("bookmark", activity.bookmark)
                val dao = activity.scanDatabase?.scanDao()
                val time = System.currentTimeMillis().toString()
                if (activity.isFromScan) {
                    dao?.updateScanBookmarkById(time, activity.bookmark, activity.itemId)
                } else {
                    dao?.updateGenerateBookmark(time, activity.bookmark, activity.itemId)
                }
            }
        }
    }
}

typealias StarPulseTask = StarAnimationTask
typealias StarResetTask = StarAnimationTask
