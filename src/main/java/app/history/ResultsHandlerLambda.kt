/*
 * Receives the barcodes found in one camera frame. Only while pager page 0 is showing and the app
 * is neither paused nor busy, it launches one main-thread ProcessImageProxyCoroutine per barcode.
 * Each coroutine gets its own barcode plus the full list and the shared ImageProxy. Frames that
 * fail the check are skipped.
 */
package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import app.dialogs.AppState
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResultsHandlerLambda(val owner: AdHostFragment) : Function2<ImageProxy, List<Barcode>, Unit> {
    override fun invoke(inputInfo: ImageProxy, results: List<Barcode>) {
        val viewPager = owner.mContext as MainActivityKt
        if (viewPager.pager?.currentItem == 0 && !AppState.isPaused && !AppState.isBusy) {
            for (it in results) {
                CoroutineScope(Dispatchers.Main).launch { ProcessImageProxyCoroutine(owner, results, inputInfo, it).invoke() }
            }
        }
    }
}
