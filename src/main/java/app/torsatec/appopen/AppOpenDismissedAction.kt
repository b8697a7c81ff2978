/*
 * Callback for when an app open ad is dismissed: logs the event and clears the manager's showing
 * flag.
 */
package app.torsatec.appopen

import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.torsatec.TorsaTecAppOpenManager

class AppOpenDismissedAction(
    private val manager: TorsaTecAppOpenManager,
) : Function0<Unit> {
    override fun invoke() {
        Log.d("AppOpenTAG", "onAdDismissedFullScreenContent: ")
        manager.isAdShowing = false
    }
}
