package app.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DismissPopupsCallback(private val owner: BatchScanningResultFragment) : Function1<Boolean, Unit> {
    override fun invoke(p: Boolean) {
        // Only true closes both popups and then starts batchOptions. False does nothing.
        if (p == true) {
            owner.optionsPopup?.dismiss()
            owner.searchPopup?.dismiss()
            CoroutineScope(Dispatchers.IO).launch {
                batchOptions(owner)
            }
        }
    }
}
