package app.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity

class ResultListConsumer(private val owner: ScanFragment) : Function1<List<ScanDataEntity?>, kotlin.Unit> {
    /**
     * The scan list is rebuilt on IO in a new scope, after the rebuild of the change before: each
     * clears and fills the fragment's list.
     */
    override operator fun invoke(list: List<ScanDataEntity?>) {
        val scope = CoroutineScope(Dispatchers.IO)
        val previous = owner.listLoad
        owner.listLoad = scope.launch {
            previous?.join()
            ScanListLoadJob(owner, list).run()
        }
    }
}
