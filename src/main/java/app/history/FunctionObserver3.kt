/*
 * Adapts a plain (T) -> Unit function into a LiveData Observer.
 */
package app.history

import androidx.lifecycle.Observer

class FunctionObserver3<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(t:T) = function(t)

}
