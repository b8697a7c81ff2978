/*
 * Reloads the favourites from the database whenever invoked, ignoring the boolean.
 */
package app.history

class FlagChangedHandler(
    private val f: FavouriteFragment
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        f.getDataFromDbAsync()
    }
}
