/*
 * Wraps a lambda as a LiveData Observer and passes each changed value to it unchanged.
 */
package app.history

import androidx.lifecycle.Observer

class LiveDataObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
