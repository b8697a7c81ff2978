/*
 * Callback that only logs when an app open ad fails to show.
 */
package app.torsatec.appopen

import android.util.Log

object AppOpenFailedAction : Function0<Unit> {
    override fun invoke() {
        Log.d("AppOpenTAG", "onAdFailedToShowFullScreenContent: ")
    }
}
