package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity

/**
 * Copies saved values from prefs into the activity. Any null read marked !! throws, and
 * qr_date_time must parse as a Long. Returns true only when img, result and format are non-empty
 * and type is nonzero.
 */
fun fetchData(activity: QrCodeActivity): Boolean {
    activity.imagePath = activity.prefs?.getString("img")!!
    activity.fragType = activity.prefs?.getString("frag_type")!!
    activity.result = activity.prefs?.getString("result")!!
    activity.type = activity.prefs!!.getInt("type")
    activity.barcodeId = activity.prefs!!.getInt("barcode_id")
    activity.listItem = activity.prefs!!.getInt("LIST_ITEM")
    activity.bookmark = activity.prefs!!.getInt("bookmark")
    activity.qrDateTime = activity.prefs?.getString("qr_date_time")!!.toLong()
    activity.format = activity.prefs?.getString("format")!!
    // Only required to be present; the value itself is not stored
    activity.prefs?.getString("qr_result")!!
    activity.noteValue = activity.prefs?.getString("note_value")
    activity.fromScanFragment = activity.prefs?.getBoolean("from_scan_fragment")
    activity.shareOurApp = activity.prefs!!.getBoolean("share_our_app")
    return(activity.imagePath.isNotEmpty() && activity.result.isNotEmpty() && activity.format.isNotEmpty() && activity.type != 0)
}
