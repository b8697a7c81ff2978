/*
 * Handles two buttons on the scanned-barcode screen, chosen by a mode code. Mode 0 builds a
 * food-database search from the scanned text, or shows a toast when there is nothing usable. Any
 * other mode shares the content: it is gated by canClickNow, logs an analytics event and closes
 * morePopup first, and logs any exception.
 */
package app.history

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import app.dialogs.AnalyticsLogger
import app.dialogs.canClickNow

class SearchAndShareClickListener(
    private val activity: UpdatedScannedBarcodeInfoActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Search Open Food Facts for the scanned code
                if (activity.barcodeText != null && activity.barcodeText?.contains(",") == true) {
                    // grade is the second comma-separated field, and a non-empty part after a
                    // colon replaces it, e.g. "a,b:c" gives grade "b:c" and then "c".
                    val grade: String? = activity.barcodeText?.split(",")?.get(1)
                    val brand: String? = activity.barcodeText
                    var gradeCorrected = grade
                    if (grade?.contains(":") == true) {
                        val partLength = grade?.split(":")?.get(1)?.length
                        if (partLength!! > 0) gradeCorrected = grade?.split(":")?.get(1)
                    }

                    // grade only decides whether to search; the query is always the whole
                    // barcodeText, URI-encoded. For example, "a," leaves grade empty and shows the
                    // toast.
                    if (gradeCorrected != "") {
                        activity.openUrl("https://world.openfoodfacts.org/cgi/search.pl?search_terms=" + Uri.encode(activity.barcodeText))
                    } else {
                        Toast.makeText(activity, "No Data Available", Toast.LENGTH_SHORT).show()
                    }
                } else if ("" + activity.barcodeText != "") {
                    activity.openUrl("https://world.openfoodfacts.org/cgi/search.pl?search_terms=" + Uri.encode(activity.barcodeText))
                } else {
                    Toast.makeText(activity, "No Data Available", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // A rejected click does nothing, and any failure in logging, dismissing or sharing
                // is only logged.
                if (canClickNow()) {
                    try {
                        AnalyticsLogger.logEvent(activity, "more_share_item", false)
                        activity.morePopup?.dismiss()
                        activity.shareContent()
                    } catch (e: Exception) {
                        Log.e("TAG", "shareContent: $e")
                    }
                }
            }
        }
    }

}
