/*
 * Adapts a Kotlin function to a lifecycle Observer and hands each emitted value to it unchanged,
 * whatever kind holds.
 */
package app.history

import androidx.lifecycle.Observer

class FunctionObserver(private val function: Function1<Any?, Unit>,private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(obj: Any?) {
        when (kind) {
            0 -> function(obj)
            else -> function(obj)
        }
    }
}
