/*
 * Forwards every LiveData value to the wrapped callback unchanged, including null.
 */
package app.history

import androidx.lifecycle.Observer

class LiveDataObserverAdapter(private val callback: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        callback(t)
    }
}
