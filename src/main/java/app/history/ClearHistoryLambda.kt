/*
 * Resets the fragment's items and the shared scanList to new empty lists, then refreshes its
 * adapter.
 */
package app.history

import app.dialogs.scanList

class ClearHistoryLambda(private val fragment: BatchScanningResultFragment) : () -> Unit {

    override fun invoke() {
        fragment.allItems = ArrayList()
        scanList = ArrayList()
        fragment.adapter?.updateItems(fragment.allItems)
    }
}
