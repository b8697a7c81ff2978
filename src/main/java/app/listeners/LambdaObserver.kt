/*
 * Adapts a lambda to a LiveData Observer, forwarding each changed value unchanged.
 */
package app.listeners

import androidx.lifecycle.Observer

class LambdaObserver<T : Any?>(private val onChangedFunction: (T?) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        onChangedFunction(value)
    }
}
