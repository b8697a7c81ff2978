package app.history

import androidx.lifecycle.Observer

/**
 * Adapts a plain function to an Observer, and each value passes through unchanged.
 */
class FunctionObserver3(private val function: (Any) -> Unit) : Observer<Any> {

    override fun onChanged(t:Any) = function(t)

}
