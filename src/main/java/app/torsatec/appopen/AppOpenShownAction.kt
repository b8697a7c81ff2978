/*
 * Callback for when an app open ad is shown: marks the manager as showing an ad, then logs.
 */
package app.torsatec.appopen

import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.torsatec.TorsaTecAppOpenManager

class AppOpenShownAction(
    private val manager: TorsaTecAppOpenManager,
) : Function0<Unit> {
    override fun invoke() {
        manager.isAdShowing = true
        Log.d("AppOpenTAG", "onAdShowedFullScreenContent: ")
    }
}
