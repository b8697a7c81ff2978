/*
 * Reloads the owner's database data whatever boolean result arrives.
 */
package app.history

class BooleanCallback(private val owner: CreateFragment) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        owner.getDataFromDbAsync()
    }
}
