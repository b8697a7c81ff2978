/*
 * Deletes one history entry for a batch-scanning screen. The database delete runs on an IO
 * coroutine, and only after it returns does the main thread update the list. The main thread
 * removes the item from the host's list, refreshes the adapter and switches between the empty view
 * and the export button.
 */
package app.history

import android.view.View
import app.models.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IndexedItemAction (
    private val host: BatchScanningResultFragment
) : (HistoryModel, Int) -> Unit {

    override fun invoke(item: HistoryModel, pos: Int) {

        CoroutineScope(Dispatchers.IO).launch {
            host.dbHelper.history().delete(item)

            withContext(Dispatchers.Main) {
                // The adapter reads this list on the main thread, so it is changed there too.
                host.scannedList.remove(item)
                // Clearing with null before resubmitting means the adapter receives the same list
                // object as a new list rather than the one it already holds.
                host.adapter.submitList(null)
                host.adapter.submitList(host.scannedList)
                host.adapter.notifyDataSetChanged()

                // An empty list shows the empty view and hides export, and any remaining item
                // reverses both, so the export button only appears when there is something to
                // export.
                if (host.scannedList.size == 0) {
                    host.binding.emptyView.visibility = View.VISIBLE
                    host.binding.btnExport.visibility = View.GONE
                } else {
                    host.binding.btnExport.visibility = View.VISIBLE
                    host.binding.emptyView.visibility = View.GONE
                }
            }

        }
    }
}
