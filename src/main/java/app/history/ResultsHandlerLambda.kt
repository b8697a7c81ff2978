package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import app.dialogs.AppState
import app.input.InputInfo
import app.barcode.ScanItem
import ng.e_2
import ng.g0_2
import sg.u_2

class ResultsHandlerLambda(val owner: AdHostFragment) : Function2<InputInfo, List<ScanItem>, Unit> {
    override fun invoke(inputInfo: InputInfo, results: List<ScanItem>) {
        val viewPager = owner.mContext as MainActivityKt
        // Results are processed only on the first pager page while not paused or busy; each item
        // gets its own ProcessImageProxyCoroutine.
        if (viewPager.viewPager?.currentItem == 0 && !AppState.isPaused && !AppState.isBusy) {
            for (it in results) {
                e_2.b(g0_2.a(u_2.a), null, ProcessImageProxyCoroutine(owner, results, inputInfo, it, null), 3)
            }
        }
    }
}
