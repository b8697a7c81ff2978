package app.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel

class ResultListConsumer(private val owner: HistoryFragment) : Function1<List<HistoryModel?>?, kotlin.Unit> {
    /**
     * Deletion runs on IO in a new scope. A null list is passed on as it is.
     */
    override operator fun invoke(list: List<HistoryModel?>?) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            owner.processDeletionJob(list)
        }
    }
}
