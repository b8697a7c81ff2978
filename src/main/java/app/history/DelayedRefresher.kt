package app.history

import android.os.Handler
import android.os.Looper

class DelayedRefresher(val fragment: BaseHistoryFragment) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored. Every call schedules the task 200 ms later.
     */
    override fun invoke(value: Boolean) {
        // run the fragment's refresh task on the main thread after a short delay
        Handler(Looper.getMainLooper()).postDelayed({ fragment.reloadData() }, 200)
    }
}
