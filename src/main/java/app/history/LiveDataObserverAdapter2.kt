package app.history

import androidx.lifecycle.Observer

/**
 * Observer that forwards each received value to [callback].
 */
class LiveDataObserverAdapter2(private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Null values are forwarded unchanged, so the callback must accept null.
        callback.invoke(value)
    }
}
