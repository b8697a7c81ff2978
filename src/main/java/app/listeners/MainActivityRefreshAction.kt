/*
 * Function object that, when invoked, has MainActivityKt show the result fragment for the given
 * activity.
 */
package app.listeners

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt

class MainActivityRefreshAction(val mainActivity: MainActivityKt) : () -> Unit {
    override fun invoke() {
        MainActivityKt.showResultFragment(mainActivity)
    }
}
