/*
 * Ignores its Boolean argument and makes the owner ScanFragment reload its data.
 */
package app.history

class FlagChangeHandler(private val owner: ScanFragment) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        owner.loadDataFromDbAsync()
    }

}
