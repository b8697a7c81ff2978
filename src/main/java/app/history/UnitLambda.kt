/*
 * A shared no-op function object of type () -> Unit.
 */
package app.history

object UnitLambda : () -> Unit {
    override fun invoke() {}
}
