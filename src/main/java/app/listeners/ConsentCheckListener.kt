package app.listeners

import adqueue.AdQueue
import android.util.Log

/**
 * Queue listener of the cached ads: logs how many ads each unit holds.
 */
class ConsentCheckListener : AdQueue.Listener {
    override fun onQueueChanged(adUnitId: String, count: Int) {
        Log.d("[TorsaTec]", "$adUnitId has $count ads")
    }
}
