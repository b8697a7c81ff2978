package app.history

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to LiveData's Observer, passing every value on unchanged, null included.
 */
class LiveDataObserver(val onEventReceived: (t: Any?) -> Unit) : Observer<Any?> {

    /**
     * Invoked when the data is changed.
     * @param t The new data
     */
    override fun onChanged(t: Any?) {
        onEventReceived(t)
    }
}
