package app.history

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to LiveData's Observer, passing every value on unchanged, null included.
 */
class LiveDataObserver<T>(val onEventReceived: (t: T) -> Unit) : Observer<T> {

    /**
     * Invoked when the data is changed.
     * @param t The new data
     */
    override fun onChanged(t: T) {
        onEventReceived(t)
    }
}
