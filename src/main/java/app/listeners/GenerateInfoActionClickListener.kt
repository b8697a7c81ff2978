/*
 * Handles two buttons of GenerateInfoActivity, chosen by kind. Kind 0 builds the QR code from the
 * form, and any other kind clears the second item's hint and hides its delete control.
 */
package app.listeners

import android.os.Bundle
import android.util.Log
import android.view.View
import app.dialogs.AnalyticsLogger
import app.dialogs.canClickNow
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateInfoActionClickListener(
    val activity: GenerateInfoActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = activity
                val companion = GenerateInfoActivity.Companion
                // Nothing is logged or generated unless canClickNow() returns true.
                if (canClickNow()) {
                    val bundle = Bundle()

                    AnalyticsLogger.logEvent(
                        activity,
                        "create_qr_activity_done", false
                    )

                    Log.d("Tick", "True")
                    // The ten inputs are passed in order from first to tenth, so their positions
                    // must match generateQrCode's parameters.
                    activity.generateQrCode(
                        activity.firstInput,
                        activity.secondInput,
                        activity.thirdInput,
                        activity.fourthInput,
                        activity.fifthInput,
                        activity.sixthInput,
                        activity.seventhInput,
                        activity.eighthInput,
                        activity.ninthInput,
                        activity.tenthInput
                    )
                }
            }
            else -> {
                val activity = activity
                val companion = GenerateInfoActivity.Companion
                // Does the same reset as GenerateInfoPopupClickListener's fallback branch, but on
                // the hint and delete views that end in 2.
                activity.generateItemHintTxt2?.text = ""
                activity.generateItemDel2?.visibility = View.GONE
            }
        }
    }
}
