/*
 * Restores a scanned code's details from preferences into fields of QrCodeActivity and reports
 * whether the essential ones are usable. QrFetchDataJob adapts fetchData to a suspending function
 * type, but its invoke only calls fetchData synchronously and never suspends.
 */
package app.listeners

import app.dialogs.AppState
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Job QrCodeActivity runs (runBlocking) to load its state from prefs.
 */
class QrFetchDataJob(private val activity: QrCodeActivity) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = fetchData(activity)
}

fun fetchData(activity: QrCodeActivity): Boolean {
    // Each !! throws NullPointerException if preferences is null or the key is missing, which
    // stops the load and leaves the later fields unset.
    activity.scannedImagePath = activity.preferences?.getString("bc_img")!!
    activity.scanMode = activity.preferences?.getString("filterTypeFragment")!!
    activity.resultText = activity.preferences?.getString("bc_raw")!!
    activity.formatBits = activity.preferences!!.getInt("bc_value")
    activity.entityId = activity.preferences!!.getInt("barcode_id")
    activity.batchPosition = activity.preferences!!.getInt("LIST_ITEM")
    activity.bookmark = activity.preferences!!.getInt("bookmark")
    // The time is stored as a string, and toLong throws NumberFormatException unless it is a plain
    // integer.
    activity.createdTime = activity.preferences?.getString("qr_date_time")!!.toLong()
    activity.formatName = activity.preferences?.getString("format")!!
    // Only required to be present; the value itself is not stored
    activity.preferences?.getString("qr_result")!!
    // Unlike the other strings, noteValue has no !!, so a missing note simply stays null.
    activity.noteValue = activity.preferences?.getString("note_value")
    activity.hideActions = activity.preferences!!.getBoolean("from_scan_fragment")
    // This writes a process-wide AppState flag, not an activity field.
    AppState.shareOurApp = activity.preferences!!.getBoolean("share_our_app")
    // Returns true only when the image path, raw text and format name are non-empty and the format
    // value is non-zero. For example, formatBits 0 gives false even when every string is present.
    return(activity.scannedImagePath.isNotEmpty() && activity.resultText.isNotEmpty() && activity.formatName.isNotEmpty() && activity.formatBits != 0)
}
